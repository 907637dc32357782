/*
 * Row holder for the treasure list: finds the row's index label and prize editor once and stores
 * itself in the row's tag so TreasureListAdapter can reuse it.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.widget.TextView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.ClearEditText;

class TreasureViewHolder {
	final TreasureListAdapter adapter;
	TextView indexText;
	ClearEditText prizeEdit;

	public TreasureViewHolder(TreasureListAdapter adapter, View view) {
		this.adapter = adapter;

		indexText = (TextView) view.findViewById(R.id.treasure_address_index);
		prizeEdit = (ClearEditText) view.findViewById(R.id.treasure_address_text);
		view.setTag(this);
	}
}
