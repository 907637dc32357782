package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.TreasureRecord;

import java.util.List;

/**
 * Who found which treasure of the creator's event.
 */
public class TreasureRecordAdapter extends BaseAdapter {

	private final Context context;
	private final List<TreasureRecord> items;

	public TreasureRecordAdapter(Context context, List<TreasureRecord> items, Event event) {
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
		TreasureRecord item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				item.getUser() == null ? "" : UserDisplay.getUserDisplayName(item.getUser()));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				item.getTreasure() == null ? item.getDescription() : item.getTreasure().getTreasureName());
		return convertView;
	}
}
