package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.TreasureQuestion;

import java.util.ArrayList;
import java.util.List;

class SubmitQuestionTask extends AsyncTask<Void, Void, String> {
	private final TreasureQuestion question;
	private final List answers;
	final CompetitioningActivity activity;

	SubmitQuestionTask(CompetitioningActivity activity, TreasureQuestion question,
			List answers) {
		super();
		this.activity = activity;
		this.question = question;
		this.answers = answers;
	}

	/**
	 * Runs off the main thread; returns the server error message, or null on success.
	 */
	protected String submitQuestion(Void... params) {
		String errorMessage = null;

		try {
			this.activity.preferences.checkRightAnswerForEvent(this.activity.event, this.question,
					this.answers);
		} catch (ApiException e) {
			errorMessage = e.getMessage();
			Log.e(CompetitioningActivity.TAG, e.getMessage(), e);
		}

		return errorMessage;
	}

	/**
	 * On error the answer dialog stays open with a toast; on success the question leaves its list
	 * and the unanswered ones (also as cached), and compass mode resumes.
	 */
	protected void handleResult(String result) {
		super.onPostExecute(result);
		this.activity.dismissProgress();
		if (result != null && result != "") {
			this.activity.showToastMessage(result);
		} else {
			if (this.activity.nearQuestionChosen) {
				this.activity.nearQuestions.remove(this.activity.questionIndex);
			} else {
				this.activity.farQuestions.remove(this.activity.questionIndex);
			}
			this.activity.unansweredQuestions.remove(this.question);
			// The cached list refills an empty one, so it loses the answered question too.
			this.activity.app.cache.put(this.activity.event.getEventId() + "treasureQuestion",
					(ArrayList) this.activity.unansweredQuestions);

			this.activity.startCompassMode();
			// activity.currentDialog was set by AnswerSubmitListener before submitting.
			this.activity.currentDialog.dismiss();
		}

	}

	protected String doInBackground(Void... params) {
		return this.submitQuestion(params);
	}

	protected void onPostExecute(String result) {
		this.handleResult(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.showProgress(this.activity.getString(2131427608));
	}
}
