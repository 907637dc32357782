/*
 * Lists treasure records in the platform's two-line row, with who found the treasure above and
 * what was found below.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.View;

import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.TreasureRecord;

import java.util.List;

/**
 * Who found which treasure of the creator's event.
 */
public class TreasureRecordAdapter extends SimpleRowAdapter<TreasureRecord> {

	public TreasureRecordAdapter(Context context, List<TreasureRecord> items, Event event) {
		super(context, items, android.R.layout.simple_list_item_2);
	}

	@Override
	protected void bind(View row, TreasureRecord item) {
		// A record with no user gets an empty first line. A record with no treasure shows its own
		// description in place of a treasure name.
		setLines(row, item.getUser() == null ? "" : UserDisplay.getUserDisplayName(item.getUser()),
				item.getTreasure() == null ? item.getDescription() : item.getTreasure().getTreasureName());
	}
}
