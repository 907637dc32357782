/*
 * Fetches one page of nearby users around the app's current location in the background and merges
 * them into the activity's friends list on the UI thread. The page lands in activity.allFriends
 * and is moved into friends only when no error text came back. A refresh value of 1 clears the old
 * entries first.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class LoadAroundFriendsTask extends AsyncTask<Void, Void, String> {
	final private MyAroundFriendsActivity activity;
	private final int page;
	private final int refresh;
	LoadAroundFriendsTask(MyAroundFriendsActivity act,int p,int r){
		activity=act;
		page=p;
		refresh=r;
	}
	
	protected String loadAroundFriends(Void... arg) {
		String msg = 	null;
		try {

			
			// Asks for 10 users per page, passing longitude before latitude.
			activity.allFriends=(activity.dataCache.findNearbyUsers(
						activity.app.currentUser.id,
						page,
						10,
						activity.app.location.longitude,
						activity.app.location.latitude, activity.app.currentUser.token));
				

		} catch (ApiException e) {
			msg = activity.getString(2131427832) + e.getMessage();
		}catch(Exception e){
			e.printStackTrace();
			msg = activity.getString(2131427832);
		}

		return msg;
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadAroundFriends(params);
	}
	
	
	protected void showFriends(String result) {
		super .onPostExecute(result);
		activity.dismissProgress();
		if(result!=null&&result!="")
		{
			activity.showToastMessage(result);
		}
		else
		{
			// Any refresh value other than 1 appends the page to the entries already shown.
			if (1 == refresh ) {
				activity.friends.clear();
			}
			if (null != activity.allFriends && activity.allFriends.size() > 0) {
				activity.friends.addAll(activity.allFriends);
				activity.allFriends.clear();
				activity.allFriends = null;
			}

			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		showFriends(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		 activity.showProgress(activity.getString(R.string.bitmap_loading));
	}

}
