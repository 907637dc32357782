/*
 * Loads one page of events for FriendEventActivity in the background, then on the UI thread
 * replaces or extends activity.events and refreshes the adapter. When the viewed user's display
 * name equals the current user's name, the query passes 0 as friend id; otherwise it passes
 * friendId. An ApiException yields the general error text plus the exception message, shown as a
 * toast, and the list is left unchanged.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Event;

class FriendEventListTask extends AsyncTask<Void, Void, String> {
	final FriendEventActivity activity;
	private final int page;
	/**
	 * Written by doInBackground and read only in onPostExecute, which AsyncTask runs after it on
	 * the UI thread.
	 */
	private ArrayList<Event> loaded;
	FriendEventListTask(FriendEventActivity activity,int page){
		super();
		this.activity = activity;
		this.page = page;
	}

	protected String loadEventList(Void... arg0){
		String msg = null;
		try {
			// The nick must be copied onto user first, because the display name compared below is
			// derived from user.
			activity.user.nick = activity.nick;
			// own events are queried without a friend id
			if(UserDisplay.getCurrentUserName().equals(UserDisplay.getUserDisplayName(activity.user))){
				loaded = activity.preferences.queryEvents(0,page, 0, 0);
			}else{
				loaded = activity.preferences.queryEvents(0,page, 0, activity.friendId);
			}
		} catch (ApiException e) {
			msg = activity.getString(R.string.error_general)+e.getMessage();
			Log.e(FriendEventActivity.TAG,e.getMessage(), e);
		}
		return msg;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		activity.dismissProgress();
		
		if (result != null && result != ""){
			activity.showToastMessage(result);
		}else{
			// The list changes here, on the UI thread: the first page replaces it, later pages
			// (page is the offset) are appended.
			if (page == 0) {
				activity.events.clear();
			}
			activity.events.addAll(loaded);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return loadEventList(arg0);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(2131427608));
	}

}
