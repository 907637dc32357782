/*
 * Runs a login call with a single string argument on a background thread and reports the outcome
 * to LoginActivity on the UI thread. A null return means success and triggers onLoginSuccess. Any
 * other string is error text and is shown as a toast.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;

class AccountServerTask extends AsyncTask<Void, Void, String> {
	final LoginActivity activity;
	private final String argument;
	AccountServerTask(LoginActivity act,String s){
		activity=act;
		argument=s;
	}
	protected String callServer(Void... arg) {
		String msg=null;
		try {
			
			activity.dataCache.loginWithWechat(argument);
		} catch (Exception e) {
			msg=e.getMessage();
			// An exception without a message still yields non-empty text, so it is never taken for
			// success.
			if(msg==null||"".equals(msg))
				msg=activity.getString(R.string.login_failed)+e;
		}
		return msg;
	}

	@Override
	protected String doInBackground(Void... params) {

		
		return callServer(params);
	}
	
	protected void showResult(String msg)
	{
		super .onPostExecute(msg);
		activity.dismissProgress();
		if(msg!=null&&!"".equals(msg))
		{
			activity.showToastMessage(msg);
		}
		else
		{
			activity.onLoginSuccess();
		}
		
	}
	
	@Override
	protected void onPostExecute(String msg) {
		
		showResult(msg);
	}
	
	@Override
	protected void onPreExecute() {
		
		super .onPreExecute();
		activity.showToastMessage(activity.getString(R.string.get_password));
	}

}
