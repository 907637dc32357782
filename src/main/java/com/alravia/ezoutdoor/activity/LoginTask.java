/*
 * Logs in on a background thread with the account and password held by LoginActivity, and shows a
 * progress dialog meanwhile. A null or empty result means success: the remember choice is saved
 * and onLoginSuccess runs. Otherwise the error text is shown.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class LoginTask extends AsyncTask<Void, Void, String> {
	final LoginActivity activity;
	LoginTask(LoginActivity act){
		activity=act;
	}
	protected String login(Void... arg) {
		String msg = null;

		try {
				
				activity.dataCache.login(activity.account,activity.password);
				
		} catch (ApiException e) {
			// Only ApiException is turned into error text, which is also logged under
			// LoginActivity.TAG.
			msg = activity.getString(R.string.login_failed) + e.getMessage();
			activity.logError(LoginActivity.TAG, msg);
		}
		
		return msg;
	}

	@Override
	protected String doInBackground(Void... params) {
		return login(params);

	}

	protected void onLoginResult(String result) {
		super.onPostExecute(result);
		activity.dismissProgress();

		if (null == result || result=="") {
			// The remember-me choice is saved before the success callback runs.
			activity.saveRememberState();
			activity.onLoginSuccess();
		} else {
			activity.showToastMessage(result);
		}
	}

	@Override
	protected void onPostExecute(String result) {

		onLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(R.string.login_ing));
	}

}
