/*
 * Lists treasures in the platform's checked one-line row, and sets each row's name and tick from
 * its treasure.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.alravia.ezoutdoor.model.Treasure;

import java.util.List;

/**
 * Treasures of a running competition, each ticked once it has been found.
 */
public class TreasureAdapter extends SimpleRowAdapter<Treasure> {

	public TreasureAdapter(Context context, List<Treasure> items) {
		super(context, items, android.R.layout.simple_list_item_checked);
	}

	@Override
	protected void bind(View row, Treasure item) {
		CheckedTextView text = (CheckedTextView) row.findViewById(android.R.id.text1);
		text.setText(item.getTreasureName());
		// Only the exact string "1" ticks the row. A null or any other value clears the tick a
		// recycled row may still carry.
		text.setChecked("1".equals(item.getIsGet()));
	}
}
