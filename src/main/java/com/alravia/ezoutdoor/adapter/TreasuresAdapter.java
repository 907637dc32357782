package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;

import java.util.List;

/**
 * An event's treasures with the prize each one holds.
 */
public class TreasuresAdapter extends BaseAdapter {

	private final Context context;
	private final List<Treasure> items;

	public TreasuresAdapter(Context context, List<Treasure> items, Event event) {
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
		Treasure item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTreasureName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getPrizeName());
		return convertView;
	}
}
