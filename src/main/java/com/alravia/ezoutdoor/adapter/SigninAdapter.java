package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alravia.ezoutdoor.model.SigninInfo;

import java.util.List;

/**
 * Sign-in points of the current line, each ticked once the user has signed in there.
 */
public class SigninAdapter extends BaseAdapter {

	private final Context context;
	private final List<SigninInfo> items;

	public SigninAdapter(Context context, List<SigninInfo> items) {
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
		SigninInfo item = items.get(position);
		CheckedTextView row = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		row.setText(item.getName());
		// A sign-in point counts as done once it has a sign-in time.
		row.setChecked(item.getTime() > 0);
		return convertView;
	}
}
