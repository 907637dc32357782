/*
 * Fetches the tracked object's locations for the map activity, keeps the first one in
 * activity.location, then calls updateMyLocation on the UI thread. It shows no progress dialog. An
 * ApiException is logged through activity.logError with a fixed prefix and toasted.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.ILocation;

import java.util.ArrayList;

//获取最新位置
class FriendLocationTask extends AsyncTask<Void, Void, String> {
	
	final IBaiduMapActivity activity;
	FriendLocationTask(IBaiduMapActivity activity){
		this.activity = activity;
	}
	
	protected String fetchFriendLocation(Void... arg0){
		String msg = null;
		try{
			// objectId selects whose locations are read; the id and token come from the current
			// user.
			ArrayList<ILocation> locations = activity.dataCache.fetchLocations(activity.app.currentUser.id,activity.app.currentUser.token,activity.objectId);
			// A null and an empty list both produce the none message and skip the map update.
			if(locations==null || locations.size()<=0){
				msg=activity.getString(R.string.ac_friend_location_none);
			}else{
				activity.location = locations.get(0);
			}
		}catch(ApiException ex){
			// The same prefixed text is logged and returned, so the toast shows it unchanged.
			msg = "获取好友位置信息失败：" + ex.getMessage();
			activity.logError(IBaiduMapActivity.TAG, msg);
		}
		
		return msg;
	}
	
	protected void handleResult(String msg){
		super.onPostExecute(msg);
		
		if(msg==null || msg==""){
			activity.updateMyLocation();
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
	}	
}
