package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.View;

import com.alravia.ezoutdoor.model.Winners;

import java.util.List;

/**
 * The user's card package: each prize won and the event it came from.
 */
public class CardPackageAdapter extends SimpleRowAdapter<Winners> {

	public CardPackageAdapter(Context context, List<Winners> items) {
		super(context, items, android.R.layout.simple_list_item_2);
	}

	@Override
	protected void bind(View row, Winners item) {
		setLines(row, item.getLevelPrize() == null ? "" : item.getLevelPrize().getPrizeName(),
				item.getEvent() == null ? "" : item.getEvent().getEventName());
	}
}
