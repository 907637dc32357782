/*
 * Sends a friend request from the current user to the user at the listener's row, on a worker
 * thread. It reports back through the adapter's handler with what set to 0 whether or not the
 * request succeeded. The message object stays null on success; otherwise it carries the self-add
 * notice or the API error message, so the handler can tell the outcomes apart.
 */
package com.alravia.ezoutdoor.adapter;

import android.os.Message;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.FuzzySearchUser;
import com.alravia.ezoutdoor.model.MessageType;

import java.util.ArrayList;
import java.util.List;

class FriendAddTask implements Runnable {
	
	FriendAddTask(FriendAddClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		List<Integer> targetUserIds = new ArrayList<Integer>();
		Message msg = listener.adapter.handler.obtainMessage();
		msg.what = 0;

		// The row's id is converted with Integer.valueOf and compared using equals, so equal ids
		// match whatever their boxing.
		Integer userId = Integer.valueOf(((FuzzySearchUser) listener.adapter.users
				.get(listener.position)).id);

		try {

			if (listener.adapter.app.currentUser.id.equals(userId)) {
				msg.obj = "不能添加自己";

			} else {
				targetUserIds.add(userId);
				com.alravia.ezoutdoor.model.Message friendRequest = new com.alravia.ezoutdoor.model.Message();
				friendRequest.setMessageType(MessageType.ADD_FRIEND);
				friendRequest.setRequestUserId(listener.adapter.app.currentUser.id);
				friendRequest.setTargerUserList(targetUserIds);
				// The content starts with nick when it is present, otherwise loginId, followed by
				// the request text.
				friendRequest.setContent((listener.adapter.app.currentUser.nick == null ? listener.adapter.app.currentUser.loginId
						: listener.adapter.app.currentUser.nick)
						+ "请求加您为好友");
				listener.adapter.dataManager.sendMessage(friendRequest);

			}

		} catch (ApiException e) {
			msg.obj = e.getMessage();
			Log.e("FuzzySearchFriendListAdapter", e.getMessage(), e);
		} finally {
			// Sending in finally means the handler receives the message on success, on the
			// self-add case and after an ApiException alike.
			listener.adapter.handler.sendMessage(msg);
		}
	}

	final FriendAddClickListener listener;
}
