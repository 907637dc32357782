/*
 * Records each tick or untick of a multi-choice answer dialog into a boolean array shared with
 * AnswerSubmitListener.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class AnswerCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	private final boolean[] checked;
	final CompetitioningActivity activity;

	AnswerCheckListener(CompetitioningActivity activity, boolean[] checked) {
		this.activity = activity;
		this.checked = checked;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which is the option's position, so the array must cover every option.
		checked[which] = isChecked;
	}
}
