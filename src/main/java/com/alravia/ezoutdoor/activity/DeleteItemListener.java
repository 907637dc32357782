/*
 * Skips the current question: audio stops, the dialog closes, the question at questionIndex leaves
 * the near or far list, whichever was chosen, and the next question starts.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DeleteItemListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	DeleteItemListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.stopQuestionAudio();
		dialog.dismiss();
		if (this.activity.nearQuestionChosen) {
			this.activity.nearQuestions.remove(this.activity.questionIndex);
		} else {
			this.activity.farQuestions.remove(this.activity.questionIndex);
		}

		this.activity.startQuestion();
	}
}
