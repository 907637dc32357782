/*
 * Lists treasures in the platform's two-line row, with the treasure's name above and its prize
 * name below.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.View;

import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;

import java.util.List;

/**
 * An event's treasures with the prize each one holds.
 */
public class TreasuresAdapter extends SimpleRowAdapter<Treasure> {

	public TreasuresAdapter(Context context, List<Treasure> items, Event event) {
		super(context, items, android.R.layout.simple_list_item_2);
	}

	@Override
	protected void bind(View row, Treasure item) {
		// Both lines come straight from the item, so a null prize name leaves the second line
		// empty.
		setLines(row, item.getTreasureName(), item.getPrizeName());
	}
}
