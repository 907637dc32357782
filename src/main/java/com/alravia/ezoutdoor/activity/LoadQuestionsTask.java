/*
 * Reloads the event's unanswered questions in the background, then on the UI thread caches them
 * for the event and has the activity split them. The progress shown before loading is dismissed
 * and the question panel re-enabled afterwards, whether or not the load failed.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;

import java.util.ArrayList;

class LoadQuestionsTask extends AsyncTask<Void, Void, String> {
	final CompetitioningActivity activity;

	LoadQuestionsTask(CompetitioningActivity activity) {
		super();
		this.activity = activity;
	}

	protected String loadQuestions(Void... params) {
		String errorMessage = null;

		try {
			// The list is cleared before the query, so a failed query leaves it empty.
			this.activity.unansweredQuestions.clear();
			this.activity.unansweredQuestions.addAll(this.activity.preferences
					.queryQuestionsByEvent(this.activity.event));
		} catch (ApiException e) {
			errorMessage = e.getMessage();
			Log.e(CompetitioningActivity.TAG, e.getMessage(), e);
		}

		return errorMessage;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		this.activity.dismissProgress();
		this.activity.questionPanel.setEnabled(true);
		if (result == null || result == "") {
			// The cache key is the event id followed by treasureQuestion, for example
			// 12treasureQuestion for event 12.
			this.activity.app.cache.put(this.activity.event.getEventId() + "treasureQuestion",
					(ArrayList) this.activity.unansweredQuestions);
			this.activity.splitUnansweredQuestions();
		}

	}

	protected String doInBackground(Void... params) {
		return this.loadQuestions(params);
	}

	protected void onPostExecute(String result) {
		this.handleResult(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.showProgress(this.activity.getString(2131427608));
	}
}
