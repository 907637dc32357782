/*
 * Sends a praise for fragment.event on a background thread. On success it adds one to
 * fragment.summary's score. On failure it shows the error and removes the cached praise entry for
 * this user and event.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class EventPraiseTask extends AsyncTask<Void, Integer, String>{
	final EventCommentFragment fragment;
	
	EventPraiseTask(EventCommentFragment fragment){
		this.fragment = fragment;
	}
	
	protected String sendPraise(Void... arg0) {
		String result = null;
		try {
			fragment.userRemoteServiceClient.updatePraise(fragment.baseApplication.currentUser.id, fragment.baseApplication.currentUser.token, 1, fragment.event);
		} catch (ApiException e) {
			result = fragment.getString(R.string.praise_fail) + e.getMessage();
			Log.e(EventCommentFragment.TAG, e.getMessage());
		}
		return result;
	}

	protected void showPraiseResult(String result) {
	    super.onPostExecute(result);
	    if(result == null || result == ""){
	    	// Only the summary's score changes here; neither button label is rebuilt.
	    	fragment.summary.setScore(fragment.summary.getScore() + 1);
			
	    }else{
	    	fragment.showCustomToast(result);
	    	// The removed cache key is built from the current user id and the event id, followed
	    	// by a fixed suffix.
	    	fragment.baseApplication.cache.remove(new StringBuilder(String.valueOf(fragment.baseApplication.currentUser.id + fragment.event.getEventId()) + "event_praise_key").toString());
	    }
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return sendPraise(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		showPraiseResult(result);
	}
}
