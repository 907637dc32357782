package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravia.ezoutdoor.model.Winners;

import java.util.List;

/**
 * The user's card package: each prize won and the event it came from.
 */
public class CardPackageAdapter extends BaseAdapter {

	private final Context context;
	private final List<Winners> items;

	public CardPackageAdapter(Context context, List<Winners> items) {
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
				item.getLevelPrize() == null ? "" : item.getLevelPrize().getPrizeName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				item.getEvent() == null ? "" : item.getEvent().getEventName());
		return convertView;
	}
}
