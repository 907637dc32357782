/*
 * Sends the chosen answers for one question to be checked and reports the outcome on the UI
 * thread. On failure it shows the error and redraws the answer list. On success it shows a saved
 * message, removes the question at randomIndex and calls createCacheDirs.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.TreasureQuestion;

import java.util.List;

class QuestionSaveTask extends AsyncTask<Void, Void, String> {

	final EventQuestionsDetailsActivity activity;
	private final TreasureQuestion question;
	private final List answers;

	QuestionSaveTask(EventQuestionsDetailsActivity activity,TreasureQuestion question, List answers) {
		super();
		this.activity = activity;
		this.question = question;
		this.answers = answers;
	}

	@Override
	protected String doInBackground(Void... params) {
		String error = null;
		try {
			 // A null return means the check call finished without an ApiException.
			 activity.preferences.checkRightAnswer(activity.eventId, question, answers);
		} catch (ApiException ex) {
			error = ex.getMessage();
			Log.e(EventQuestionsDetailsActivity.LOG_TAG, ex.getMessage(),ex);
			
		}
		return error;
	}

	@Override
	protected void onPostExecute(String result) {

		showSaveResult(result);
	}

	protected void showSaveResult(String error) {
		super.onPostExecute(error);
		activity.dismissProgress();
		if (error != null && error != "") {
			activity.showToastMessage(error);
			activity.answerAdapter.notifyDataSetChanged();
		} else {
			
			activity.showToastMessage(activity.getString(R.string.msg_question_saved));
			
			
			if (null != activity.questions && activity.questions.size() > 0) {
				// randomIndex must still point at the answered question; the guard only skips
				// removal when the list is null or empty.
				activity.questions.remove(activity.randomIndex);
			}
			
			activity.createCacheDirs();
		}
	}

	@Override
	protected void onPreExecute() {
	  super.onPreExecute();
	  activity.showProgress(activity.getString(R.string.progress_loading));
	}

}
