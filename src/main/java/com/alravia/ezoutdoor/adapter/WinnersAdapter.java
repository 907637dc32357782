package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.View;

import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.TreasureRecordVOList;
import com.alravia.ezoutdoor.model.Winners;

import java.util.List;

/**
 * An event's winners: who won and which prize.
 */
public class WinnersAdapter extends SimpleRowAdapter<Winners> {

	public WinnersAdapter(Context context, List<Winners> items, Event event) {
		super(context, items, android.R.layout.simple_list_item_2);
	}

	/** The last row may be the user's own summary (treasureRecordVOList): found count and rank. */
	@Override
	protected void bind(View row, Winners item) {
		TreasureRecordVOList summary = item.getTreasureRecordVOList();
		if (summary != null) {
			setLines(row, summary.getUser() == null ? "" : UserDisplay.getUserDisplayName(summary.getUser()),
					"你共找到" + summary.getTotalCount() + "个宝藏，排在第" + summary.getRank() + "位");
			return;
		}
		setLines(row, item.getUser() == null ? "" : UserDisplay.getUserDisplayName(item.getUser()),
				item.getLevelPrize() == null ? "" : item.getLevelPrize().getPrizeName());
	}
}
