/*
 * Asks the server, in the background, to send a verification SMS to the trimmed phone number. On
 * an ApiException it logs the error and returns a message, which the UI thread then shows as a
 * toast. A null result means the request went through, and nothing is shown.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class RegisterCodeTask extends AsyncTask<Void, Void, String> 
{
	final RegisterActivity activity;
	
	RegisterCodeTask(RegisterActivity activity){
		this.activity = activity;
	}
	
	protected String sendVerificationCode(Void... arg0) 
	{
		String result = null;
		try 
		{
			//读取数据服务
			activity.dataCache.sendSms(activity.etPhone.getText().toString().trim());
		} 
		catch(ApiException e) 
		{
			result = activity.getString(R.string.error) + e.getMessage();
			Log.e(RegisterActivity.TAG, result, e);
		} 
		return result;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		//操作失败
		if(result!=null && result!="") {
			activity.showToastMessage(result);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return sendVerificationCode(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
