/*
 * Collects the answer ids of the ticked options of the current question and submits them, or shows
 * a hint toast when nothing is ticked.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.TreasureAnswer;

import java.util.ArrayList;
import java.util.List;

class AnswerSubmitListener implements DialogInterface.OnClickListener {
	private final int count;
	private final boolean[] checked;
	final CompetitioningActivity activity;

	AnswerSubmitListener(CompetitioningActivity activity, int count, boolean[] checked) {
		this.activity = activity;
		this.count = count;
		this.checked = checked;
	}

	public void onClick(DialogInterface dialog, int which) {
		List answerIds = new ArrayList();

		// Index i in checked maps to answer i in the current question's answer list, so count must
		// not exceed either length.
		for (int index = 0; index < this.count; ++index) {
		    if (this.checked[index]) {
				answerIds.add(((TreasureAnswer) this.activity.currentQuestion.getTreasureAnswerList()
						.get(index)).getAnswerId());
		    }
		}

		if (answerIds.size() > 0) {
			this.activity.stopQuestionAudio();
			// Stored on the activity because SubmitQuestionTask dismisses currentDialog only after
			// a successful answer.
			this.activity.currentDialog = dialog;
			CompetitioningActivity.accessSubmitQuestionAnswer(this.activity, this.activity.currentQuestion,
					answerIds);
		} else {
			this.activity.showToastMessage(this.activity
					.getString(R.string.hint_select_answer));
		}
	}
}
