/*
 * Fetches a friend's locations for the friend details screen in the background and opens the map
 * when one is found. The first returned location is stored in activity.location before
 * onPostExecute calls openMap. An empty result or an ApiException becomes a toast instead. A
 * progress dialog covers the fetch.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.ILocation;

import java.util.ArrayList;

class FriendDetailsLocationTask extends AsyncTask<Void, Void, String> {
	
	final FriendDetailsActivity activity;
	FriendDetailsLocationTask(FriendDetailsActivity activity){
		this.activity = activity;
	}
	
	protected String fetchFriendLocation(Void... arg0){
		String msg = null;
		try{
			ArrayList<ILocation> locations = activity.dataCache.fetchLocations(activity.app.currentUser.id,activity.app.currentUser.token,activity.friendId);
			// A null and an empty list are both treated as no location and yield the none message.
			if(locations==null || locations.size()<=0){
				msg=activity.getString(R.string.ac_friend_location_none);
			}else{
				// Only the first entry is kept; any further locations are ignored.
				activity.location = locations.get(0);
			}
		}catch(ApiException ex){
			msg = ex.getMessage();
			Log.e(FriendDetailsActivity.TAG, ex.getMessage(), ex);
		}
		
		return msg;
	}
	
	/**
	 * null or empty means success and opens the map; any other text is shown as the error.
	 */
	protected void handleResult(String msg){
		super.onPostExecute(msg);
		activity.dismissProgress();
		
		if(msg==null || msg==""){
			activity.openMap();
		}else{
			activity.showToastMessage(msg);
		}
		
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return fetchFriendLocation(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(2131427608));
	}	
}
