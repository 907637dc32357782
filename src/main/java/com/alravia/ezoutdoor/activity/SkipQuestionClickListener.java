/*
 * Skips the current question: resets the player, removes the question at randomIndex from the
 * activity's list and calls createCacheDirs, as QuestionSaveTask does after a save.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SkipQuestionClickListener implements OnClickListener{
	
	final EventQuestionsDetailsActivity activity;
	
	SkipQuestionClickListener(EventQuestionsDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resetPlayer();
		activity.questions.remove(activity.randomIndex);
		activity.createCacheDirs();

	}
}
