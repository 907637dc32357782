/*
 * Loads one page of questions in the background for EventQuestionsActivity. A progress dialog
 * shows in onPreExecute, the request for ten questions runs in doInBackground, and showQuestions
 * applies the result on the UI thread. Afterwards the screen shows either the list or the
 * empty-state subtitle.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.TreasureQuestion;

import java.util.List;

/**
 * Fetches one page of questions for the activity's city into this task's list, then refreshes or
 * appends according to loadMode.
 */
class QuestionListLoadTask extends AsyncTask<Void, Void, String> {

	private final int pageIndex;
	private final int loadMode;
	/**
	 * Written on the background thread and read in showQuestions only after a successful load.
	 */
	private List<TreasureQuestion> fetched;
	
	final EventQuestionsActivity activity;
	
	QuestionListLoadTask(EventQuestionsActivity activity,int pageIndex, int loadMode) {
		super();
		this.activity = activity;
		this.pageIndex = pageIndex;
		this.loadMode = loadMode;
	}

	@Override
	protected String doInBackground(Void... params) {
		String error = null;
		try {
			// The page size is fixed at 10. Any exception, not only ApiException, becomes an error
			// string and leaves fetched unset.
			fetched = activity.preferences.queryEventQuestions(activity.city.getId(),pageIndex, 10);
		} catch (ApiException ex) {
			error = activity.getString(R.string.error_fetching_event_list)
					+ ex.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			error = activity.getString(R.string.error_fetching_event_list)
					+ e.getMessage();
		}
		return error;
	}

	@Override
	protected void onPostExecute(String result) {
		
		showQuestions(result);
	}

	protected void showQuestions(String error) {
		super.onPostExecute(error);
		activity.dismissProgress();
		if (error != null && error != "") {
			activity.showToastMessage(error);
		} else {
			// 1: refresh, 2: load more
			if (loadMode == 1) {
				activity.questions.clear();
				activity.questions.addAll(fetched);
				// Refresh builds a new adapter, while load more reuses the existing one, which an
				// earlier refresh must already have set.
				activity.questionAdapter = new QuestionListAdapter(activity);
				activity.questionList.setAdapter(activity.questionAdapter);
			} else if (loadMode == 2) {
				activity.questions.addAll(fetched);
				activity.questionAdapter.notifyDataSetChanged();

			}

			// This visibility check runs for any loadMode; an empty list shows the subtitle and
			// hides the list.
			if (activity.questions.size() <= 0) {
				activity.subtitleView.setVisibility(View.VISIBLE);
				activity.questionList.setVisibility(View.GONE);
			} else {
				activity.subtitleView.setVisibility(View.GONE);
				activity.questionList.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(R.string.progress_loading));
	}

}
