/*
 * Approves a friend request from the given user id for the current user in the background and
 * reports the outcome as a toast. No progress is shown. A null or empty result shows the success
 * text, and anything else is the failure message with the ApiException's text appended.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class MessageRequestTask extends AsyncTask<Void, Void, String> {
	final private MessageListActivity activity;
	MessageRequestTask(MessageListActivity act,Integer ownerId){
		activity=act;
		id=ownerId;
	}
	private final Integer id;
	protected String sendRequest(Void... arg) {
		String msg = 	null;
		try {
			// Only ApiException is caught and logged, and other exceptions propagate out of
			// doInBackground.
			activity.dataCache.approveFriend(activity.app.currentUser,id);
		} catch (ApiException e) {
			msg = activity.getString(R.string.friend_request_failed) + e.getMessage();
			Log.e(MessageListActivity.TAG, e.getMessage(),e);
		}

		return msg;
	}

	
	protected void showRequestResult(String result) {
		super .onPostExecute(result);
			if(null==result||result=="")
			{
				activity.showToastMessage(activity.getString(R.string.friend_request_success));	
			}
			else
			{
				activity.showToastMessage(result);	
			}
	}


	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
		
	}

	@Override
	protected void onPostExecute(String result) {
		showRequestResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
