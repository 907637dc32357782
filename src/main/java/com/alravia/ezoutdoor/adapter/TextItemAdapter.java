/*
 * Renders a list of strings as list_item_text rows and caches the label and icon views in a
 * TextItemHolder tag. Only the label is bound, to the string at that position; the icon keeps
 * whatever the layout gives it.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.StringListAdapter;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.List;

public class TextItemAdapter extends StringListAdapter {

	public TextItemAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextItemHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_text, null);
			holder = new TextItemHolder(this);
			holder.textView = (HandyTextView) view.findViewById(R.id.list_item_label);
			holder.iconView = (ImageView) view.findViewById(R.id.list_item_icon);
			view.setTag(holder);
		} else {
			holder = (TextItemHolder) view.getTag();
		}
		holder.textView.setText((CharSequence) getItem(position));

		return view;
	}
}
