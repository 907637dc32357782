/*
 * Background profile save. It shows a progress message and calls dataCache.updateUser with false
 * off the main thread. Afterwards it either toasts the error text, or caches the current user
 * under authUser and finishes with RESULT_CANCELED.
 */
package com.alravia.ezoutdoor.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class UserSaveTask extends AsyncTask<Void, Void, String> {
	final UserActivity activity;

	UserSaveTask(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return saveUser(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(R.string.event_save_switch_info));
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
    
	/**
	 * Returns null on success, or the failure text followed by the ApiException message.
	 */
	protected String saveUser(Void... params)
	{
		String error = null;
		try
		{
			activity.dataCache.updateUser(activity.user, false);
		}
		catch(ApiException ex)
		{
			error = activity.getString(R.string.user_save_fail) + ex.getMessage();
			activity.logError(UserActivity.TAG, error);
		}	
		
		return error;
	}
    
    protected void showResult(String result)
	{
		super.onPostExecute(result);
		activity.dismissProgress();
		if(result != null && result != "") {
			activity.showToastMessage(result);
		}
		else {
			// Stored under authUser, the same cache key the welcome screen's auth check reads at
			// startup.
			activity.app.cache.put("authUser", activity.app.currentUser);
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finishActivity();
		}
	}
}
