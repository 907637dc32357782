package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.alravia.ezoutdoor.model.SigninInfo;

import java.util.List;

/**
 * Sign-in points of the current line, each ticked once the user has signed in there.
 */
public class SigninAdapter extends SimpleRowAdapter<SigninInfo> {

	public SigninAdapter(Context context, List<SigninInfo> items) {
		super(context, items, android.R.layout.simple_list_item_checked);
	}

	@Override
	protected void bind(View row, SigninInfo item) {
		CheckedTextView text = (CheckedTextView) row.findViewById(android.R.id.text1);
		text.setText(item.getName());
		// A sign-in point counts as done once it has a sign-in time.
		text.setChecked(item.getTime() > 0);
	}
}
