/*
 * Holds the three text views for the competition activity, keeping a reference back to the owning
 * activity.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.view.HandyTextView;

class CompetitionViews {
	final CompetitioningActivity activity;

	CompetitionViews(CompetitioningActivity competitioningActivity) {
		activity = competitioningActivity;
	}

	HandyTextView firstText;
	HandyTextView secondText;
	HandyTextView thirdText;
}
