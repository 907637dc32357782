package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alravia.ezoutdoor.model.Treasure;

import java.util.List;

/**
 * Treasures of a running competition, each ticked once it has been found.
 */
public class TreasureAdapter extends BaseAdapter {

	private final Context context;
	private final List<Treasure> items;

	public TreasureAdapter(Context context, List<Treasure> items) {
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
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false);
		}
		Treasure item = items.get(position);
		CheckedTextView row = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		row.setText(item.getTreasureName());
		row.setChecked("1".equals(item.getIsGet()));
		return convertView;
	}
}
