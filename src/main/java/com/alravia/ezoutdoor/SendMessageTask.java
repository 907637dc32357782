/*
 * Sends a chat message through the activity's data cache on a background thread, then on the UI
 * thread shows a toast if sending failed.
 */
package com.alravia.ezoutdoor;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Message;

class SendMessageTask extends AsyncTask<Void, Void, String> {
	final BaseActivity activity;
	private final Message message;
	
	SendMessageTask(BaseActivity activity, Message message){
		this.activity = activity;
		this.message = message;
	}

	protected String doInBackground(Void... voids) {
		// null means success. On ApiException it becomes a localized failure prefix followed by
		// the exception message.
		String errm = null;
		try {
		  activity.dataCache.sendMessage(message);
		} catch (ApiException ure) {
			errm = "发送消息失败："+ure.getMessage();
			Log.e(BaseActivity.TAG, ure.getMessage(), ure);
		} 
		return errm;
	}

	protected void onPostExecute(String s) {
		super.onPostExecute(s);

		// Only a non-null result, meaning a failed send, reaches the toast.
		if (s != null && s != "") {
			activity.showToastMessage(s);
		}

	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
