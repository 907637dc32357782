/*
 * Holds the label and icon views of one TextItemAdapter row, so recycled rows skip findViewById.
 */
package com.alravia.ezoutdoor.adapter;

import android.widget.ImageView;

import com.alravia.ezoutdoor.StringListAdapter;

import com.alravia.ezoutdoor.view.HandyTextView;

public final class TextItemHolder {
	
	public HandyTextView textView;
	public ImageView iconView;

	final StringListAdapter adapter;

	public TextItemHolder(StringListAdapter boundInstance) {
		adapter = boundInstance;
	}
}
