package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

/**
 * Sends the user with updateUser(..., true). Unlike the save task, it stays on this screen
 * afterwards.
 */
class UserSubmitTask extends AsyncTask<Void, Void, String> {
	final UserActivity activity;

	UserSubmitTask(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return uploadUser(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(R.string.status_commit));
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
    
	protected String uploadUser(Void... params)
	{
		String error = null;
		try
		{
			activity.dataCache.updateUser(activity.user, true);
		}
		catch(ApiException ex)
		{
			// The failure text is the localized prefix followed by the exception message.
			error = activity.getString(R.string.user_commit_fail) + ex.getMessage();
			activity.logError(UserActivity.TAG, error);
		}	
		
		return error;
	}
    
    protected void showResult(String result)
	{
		super.onPostExecute(result);
		activity.dismissProgress();
		// A toast is shown either way; a saved user is cached as the profile save does. No result
		// code is set and the activity is not finished.
		if(result != null && result != "")
			activity.showToastMessage(result);
		else {
			activity.app.cache.put("authUser", activity.app.currentUser);
			activity.showToastMessage(activity.getString(R.string.user_save_succeed));
		}
	}
}
