/*
 * Submits the new password together with the verification code and login id from the previous
 * screen, calling dataCache.forgetPassword with true as its first argument. A progress dialog
 * covers the call. On success the activity shows the confirmation toast and finishes. On
 * ApiException the prefixed error text is logged and toasted.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class ResetPasswordTask extends AsyncTask<Void, Void, String> {
	final ForgetPassword3Activity activity;
	ResetPasswordTask(ForgetPassword3Activity activity){
		this.activity = activity;
	}
	
	protected String resetPassword(Void... arg0){
		String message = null;
		try {
			activity.dataCache.forgetPassword(true,activity.verifCode,activity.passwordInput.getText().toString(), activity.user.loginId);
		} catch (ApiException e) {
			message = activity.getString(R.string.ac_forgetpassword3_error)+e.getMessage();
			Log.e(ForgetPassword3Activity.TAG,message, e);
		}
		return message;		
	}
	
	/**
	 * null or empty means the reset succeeded; any other text is the error to show.
	 */
	protected void handleResult(String message){
		super.onPostExecute(message);
		activity.dismissProgress();
		if(message==null || message==""){
			activity.showToast(R.string.ac_forgetpassword3_message);
			activity.finishActivity();
		}else{
			activity.showToastMessage(message);
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return resetPassword(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		String message = activity.getString(2131427827);
		activity.showProgress(message);		
	}	
}
