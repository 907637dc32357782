package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Winners;

import java.util.List;

/**
 * An event's winners: who won and which prize.
 */
public class WinnersAdapter extends BaseAdapter {

	private final Context context;
	private final List<Winners> items;

	public WinnersAdapter(Context context, List<Winners> items, Event event) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Winners item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				item.getUser() == null ? "" : UserDisplay.getUserDisplayName(item.getUser()));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				item.getLevelPrize() == null ? "" : item.getLevelPrize().getPrizeName());
		return convertView;
	}
}
