/*
 * Deletes one friendship on a worker thread through the data manager and posts a single message
 * back to the activity's handler, whether the server reports success, reports failure or the call
 * throws ApiException.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Message;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

import java.util.Map;

/**
 * Removes the friend at a list position and reports back with what 2 and the position in arg1; a
 * non-null obj carries the error.
 */
class FriendDeleteRunnable implements Runnable {
	final private MyFriendsActivity activity;
	private final int position;
	private final Integer friendId;

	FriendDeleteRunnable(MyFriendsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
		// The id is read here, on the thread that builds the task, so the worker never reads the
		// shared list.
		this.friendId = activity.friends.get(position).id;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage(2);
		msg.arg1 = position;
		try {
			Map<String, Object> result = activity.dataManager.deleteFriend("" + friendId,
					"" + activity.app.currentUser.id, activity.app.currentUser.token);
			// Anything but Boolean.TRUE under isSuccess, a missing key included, counts as
			// failure, and messageDescript is appended to the text.
			if (!Boolean.TRUE.equals(result.get("isSuccess"))) {
				msg.obj = activity.getString(R.string.friend_delete_failed) + result.get("messageDescript");
			}
		} catch (ApiException e) {
			Log.e(this.getClass().getName(), e.getMessage());
			msg.obj = activity.getString(R.string.friend_delete_failed) + e.getMessage();
		}
		msg.sendToTarget();
	}
}
