package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list shown in one of Android's built-in row layouts; each subclass fills a row from its item. Rows are
 * inflated in the list's own context, so they take its screen's theme whatever context the caller hands in.
 */
public abstract class SimpleRowAdapter<T> extends BaseAdapter {

	private final List<T> items;
	private final int rowLayout;

	protected SimpleRowAdapter(Context context, List<T> items, int rowLayout) {
		this.items = items;
		this.rowLayout = rowLayout;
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
		}
		bind(convertView, items.get(position));
		return convertView;
	}

	protected abstract void bind(View row, T item);

	/** Fills the two lines of android.R.layout.simple_list_item_2. */
	protected static void setLines(View row, CharSequence first, CharSequence second) {
		((TextView) row.findViewById(android.R.id.text1)).setText(first);
		((TextView) row.findViewById(android.R.id.text2)).setText(second);
	}
}
