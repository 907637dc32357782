/*
 * Checks the entered verification code by calling dataCache.forgetPassword with false, the code
 * and no password. On success it opens ForgetPassword3Activity with the user and the code as
 * extras and finishes this screen; otherwise it toasts the error message. ResetPasswordTask on the
 * next screen sends the same code back with the new password.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;

class VerifyCodeTask extends AsyncTask<Void, Void, String>{
	final ForgetPassword2Activity activity;
	VerifyCodeTask(ForgetPassword2Activity activity){
		this.activity = activity;
	}
	
	protected String requestVerifCode(Void... arg0){
		String message = null;
		try {
			activity.dataCache.forgetPassword(false,activity.codeInput.getText().toString(), null, activity.user.loginId);
		} catch (ApiException e) {
			message = e.getMessage();
			Log.e(ForgetPassword2Activity.TAG,message, e);
		}
		return message;		
	}
	
	protected void handleResult(String message){
		super.onPostExecute(message);
		activity.dismissProgress();
		if(message==null || message==""){
			Intent intent = new Intent(activity.getApplication(),ForgetPassword3Activity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", activity.user);
			// The code is read again from codeInput here, so the value passed on is whatever the
			// field holds when the task completes.
			bundle.putString("verifCode", activity.codeInput.getText().toString());
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finishActivity();
		}else{
			activity.showToastMessage(message);
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return requestVerifCode(arg0);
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
