/*
 * Loads the questions of the activity's event in the background and merges them into the
 * activity's questions list on the UI thread. On success it caches that list in the app cache
 * under the event id plus "treasureQuestion" and calls createCacheDirs. A progress dialog is shown
 * before the load and dismissed when the result arrives. Errors and empty results hide the bottom
 * layout and show the subtitle view instead.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class QuestionFetchTask extends AsyncTask<Void, Void, String> {

	final EventQuestionsDetailsActivity activity;
	private final int pageIndex;
	

	QuestionFetchTask(EventQuestionsDetailsActivity activity,int pageIndex) {
		super();
		this.activity = activity;
		this.pageIndex = pageIndex;
		
	}

	@Override
	protected String doInBackground(Void... params) {
		String error = null;
		try {
			 // The result goes straight into activity.questionList, which showQuestionList reads
			 // and then releases.
			 activity.questionList = activity.preferences.queryQuestionsByEventId(activity.eventId);
		} catch (ApiException ex) {
			error = activity.getString(R.string.error_fetching_event_list)+ ex.getMessage();
			Log.e(EventQuestionsDetailsActivity.LOG_TAG, ex.getMessage(),ex);
		}
		return error;
	}

	@Override
	protected void onPostExecute(String result) {
		
		showQuestionList(result);
	}

	protected void showQuestionList(String error) {
		super.onPostExecute(error);
		activity.dismissProgress();
		if (error != null && error != "") {
			activity.showToastMessage(error);
			activity.bottomLayout.setVisibility(View.GONE);
			activity.subtitleView.setVisibility(View.VISIBLE);
			
		} else {
			
			activity.bottomLayout.setVisibility(View.VISIBLE);
			activity.subtitleView.setVisibility(View.GONE);
			// Page 1 replaces the existing questions; any other page appends to them.
			if(1 == pageIndex){
				activity.questions.clear();
			}
			
			if(null != activity.questionList && activity.questionList.size()>0){
				
				
				activity.questions.addAll(activity.questionList);// question 加入全局集合 
				
				activity.app.cache.put(String.valueOf(activity.eventId) + "treasureQuestion", activity.questions);
				// The staging list is emptied and set to null once its contents are copied.
				activity.questionList.clear();
				activity.questionList = null;
				activity.createCacheDirs();
				
			}else{
				activity.bottomLayout.setVisibility(View.GONE);
				activity.subtitleView.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	protected void onPreExecute() {
	  super.onPreExecute();
	  activity.showProgress(activity.getString(R.string.progress_loading));
	}

}
