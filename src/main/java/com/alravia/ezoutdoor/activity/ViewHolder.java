package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.view.HandyTextView;

/**
 * Holds the text views of a marker info window of the competition lobby map.
 */
class ViewHolder {
	final CompetitionInActivity activity;
	HandyTextView title;
	HandyTextView rank;
	HandyTextView prize;

	ViewHolder(CompetitionInActivity activity) {
		this.activity = activity;
	}
}
