package com.alravia.ezoutdoor.activity;

import android.os.Message;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

/**
 * Fetches a page of 10 friends into allFriends. The type is also the message what: 1 reloads from
 * offset 0, 3 fetches from the number of friends already shown. A non-null obj carries the error.
 */
class LoadFriendsRunnable implements Runnable {
	final private MyFriendsActivity activity;
	private final int type;

	LoadFriendsRunnable(MyFriendsActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage(type);
		int offset = type == 3 ? activity.friends.size() : 0;
		try {
			activity.allFriends = activity.dataManager.getFriends(activity.app.currentUser.id,
					offset, 10, activity.app.currentUser.id, activity.app.currentUser.token);
		} catch (ApiException e) {
			Log.e(this.getClass().getName(), e.getMessage());
			msg.obj = activity.getString(R.string.local_roading_failed) + e.getMessage();
		}
		msg.sendToTarget();
	}
}
