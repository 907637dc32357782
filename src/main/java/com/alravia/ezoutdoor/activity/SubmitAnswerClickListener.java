/*
 * Resets the player, then collects the ids of the answers marked in answeredFlags for the current
 * question. It passes the ids to showQuestion, or shows a tip when none are marked.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.TreasureAnswer;

class SubmitAnswerClickListener implements OnClickListener {

	final EventQuestionsDetailsActivity activity;

	SubmitAnswerClickListener(EventQuestionsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// 把选择的答案加入集合
		activity.selectedAnswerIds.clear();
		activity.resetPlayer();

		// The ids are rebuilt here from the flags instead of relying on the adapter's last draw;
		// answeredFlags needs at least questionCount entries.
		for (int i = 0; i < activity.questionCount; i++) {
			if (activity.answeredFlags[i]) {
				TreasureAnswer answer = (TreasureAnswer) activity.currentQuestion.getTreasureAnswerList()
						.get(i);
				activity.selectedAnswerIds.add(answer.getAnswerId());
			}
		}

		if (activity.selectedAnswerIds.size() > 0) {

			activity.showQuestion(activity.currentQuestion, activity.selectedAnswerIds);
		} else {
			activity.showToastMessage(activity.getString(R.string.no_answer_tip));
		}

	}
}
