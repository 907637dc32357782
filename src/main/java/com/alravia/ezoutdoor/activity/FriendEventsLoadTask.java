/*
 * Builds a one-line summary of a user's event names for the friend details screen. In the
 * background it queries events, passing 0 as friend id for the current user and friendId
 * otherwise, and stores them in activity.eventList. It appends each name plus two spaces to
 * activity.buffer, e.g. Hike and Camp give "Hike  Camp  ". It posts that buffer to
 * activity.handler as what 2, and FriendDetailsHandler writes it into eventsButton.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Event;

class FriendEventsLoadTask extends AsyncTask<Void, Void, String> {
		final FriendDetailsActivity activity;
		FriendEventsLoadTask(FriendDetailsActivity activity){
			super();
			this.activity = activity;
		}

		protected String loadEvents(Void... arg0){
			try {
				// A fresh buffer on each run, so repeated loads do not accumulate names.
				activity.buffer = new StringBuffer();
				activity.friend.nick = activity.nick;
				UserDisplay.getCurrentUserName();
				UserDisplay.getUserDisplayName(activity.friend);
				if(UserDisplay.getCurrentUserName().equals(UserDisplay.getUserDisplayName(activity.friend))){
					activity.eventList = activity.preferences.queryEvents(0,0, 0, 0);
				}else{
					activity.eventList = activity.preferences.queryEvents(0,0, 0, activity.friendId);
				}
				for (int i = 0; i < activity.eventList.size(); i++) {
					Event event = activity.eventList.get(i);
					activity.buffer.append(event.getEventName()+"  ");
				}
				activity.message=activity.handler.obtainMessage();
				activity.message.what = 2;
				activity.message.obj = activity.buffer;
				activity.handler.sendMessage(activity.message);
			} catch (ApiException e) {
				e.printStackTrace();
			}
			// The task has no onPostExecute; the UI update travels only through the handler
			// message.
			return null;
		}

		@Override
		protected String doInBackground(Void... arg0) {
			return loadEvents(arg0);
		}


	}
