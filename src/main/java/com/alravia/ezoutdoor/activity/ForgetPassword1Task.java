/*
 * Runs the first password-reset step. With a progress dialog up, it sends the reset message for
 * activity.account in the background and stores the returned user on the activity. On success, the
 * UI step forwards that user to ForgetPassword2Activity inside a Bundle and ends the current
 * screen. On ApiException it toasts the prefixed error and stays on the current screen.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class ForgetPassword1Task extends AsyncTask<Void, Void, String> {

	final ForgetPassword1Activity activity;
	
	ForgetPassword1Task(ForgetPassword1Activity activity){
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Void... args) {
		return fetchUser(args);
	}
	
	protected String fetchUser(Void... params) {
		// A null return means success. On failure, the text joins the change_password_failed
		// string with the exception message.
		String err = null;

		try {
			// Kept on user so the UI step can put it in the Bundle. putSerializable requires the
			// type to be Serializable.
			activity.user = activity.dataCache.sendResetPasswordMessage(activity.account);//获取用户
		} catch (ApiException e) {
			err = activity.getString(R.string.change_password_failed) + e.getMessage();
			Log.e(ForgetPassword1Activity.TAG, err, e);
		}

		return err;
	}
	
    @Override
    protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(R.string.change_password_text));
    }	
	
    @Override
    protected void onPostExecute(String output) {
		showFetchResult(output);
    }
    
    protected void showFetchResult(String err) {
		super.onPostExecute(err);

		activity.dismissProgress();
		
		if (err!=null && err!="") {
			activity.showToastMessage(err);
		} else {
			Intent intent = new Intent(activity.getApplication(), ForgetPassword2Activity.class);
	        Bundle bundle = new Bundle();
	        // activity.user was written on the background thread. AsyncTask calls this method only
	        // after doInBackground returns, so the value is already in place.
	        bundle.putSerializable("user", activity.user);
	        intent.putExtras(bundle);
	        activity.startActivity(intent);
			activity.finishActivity();
		}
	}
}
