/*
 * Sends the password-reset message again, on a background thread, for the user carried into
 * ForgetPassword2Activity. activity.user must be set before execute, because doInBackground reads
 * its loginId. Unlike the first step, no progress dialog is used, and a success leaves the screen
 * unchanged.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

/**
 * Runs a user lookup for user.loginId off the UI thread. Only failures reach the screen, as a
 * toast.
 */
class ForgetPassword2Task extends AsyncTask<Void, Void, String> {
	
	final ForgetPassword2Activity activity;
	
	ForgetPassword2Task(ForgetPassword2Activity activity){
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Void... args) {
		return resetPassword(args);
	}
	
	protected String resetPassword(Void... params) {
		String err = null;

		try {
			activity.dataCache.sendResetPasswordMessage(activity.user.loginId);
		} catch (ApiException e) {
			// The error joins change_password_failed with the exception message. Exception types
			// other than ApiException are not caught.
			err = activity.getString(R.string.change_password_failed) + e.getMessage();
			Log.e(ForgetPassword2Activity.TAG, err, e);
		}

		return err;
	}
	
    @Override
    protected void onPreExecute() {
		super.onPreExecute();
    }	
	
    @Override
    protected void onPostExecute(String output) {
		showResetResult(output);
    }
    
    protected void showResetResult(String err) {
		super.onPostExecute(err);

		if (err!=null && err!="") {
			activity.showToastMessage(err);
		}
	}
}
