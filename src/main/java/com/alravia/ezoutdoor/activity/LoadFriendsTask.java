/*
 * Loads the current user's friends on a worker thread and posts the outcome to the activity's
 * handler, with what set to mode. Mode 1 fetches the first 10 friends. Mode 3 fetches 10 more from
 * an offset equal to the current list size, so with 20 rows loaded it asks from 20.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Message;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class LoadFriendsTask implements Runnable {
	final private ListFriendActivity activity;
	private final int mode;
	LoadFriendsTask(ListFriendActivity act,int md){
		activity=act;
		mode=md;
	}
	@Override
	public void run() {
		Message msg=activity.handler.obtainMessage(mode);
		try {

			if(mode==1)
			{
				activity.userList= activity.dataCache.getFriends(
						activity.app.currentUser.id, 
						0, 
						10, activity.app.currentUser.id, activity.app.currentUser.token);
					
			}
			else if(mode==3)
			{
				activity.userList=activity.dataCache.getFriends(
						activity.app.currentUser.id, 
						activity.userList.size(), 
						10, activity.app.currentUser.id, activity.app.currentUser.token);

			}
					
		} catch (ApiException e) {
			Log.e( this.getClass().getName(),e.getMessage());
			msg.obj=activity.getString(R.string.local_roading_failed)+e.getMessage();
		}
		msg.sendToTarget();
	}
}
