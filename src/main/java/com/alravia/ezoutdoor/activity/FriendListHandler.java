/*
 * Applies the results of friend list background work on the UI thread, keyed by message.what: 1
 * for refresh, 2 for removing a friend, 3 for loading more. A non-null obj is error text shown as
 * a toast, and null means success.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.UserListAdapter;

class FriendListHandler extends Handler {
	final private ListFriendActivity activity;
	FriendListHandler(ListFriendActivity act){
		activity=act;
	}


	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:// 刷新结果
			if (message.obj != null) {
				String err = (String) message.obj;
				activity.showToastMessage(err);
			} else {
				// A refresh builds a new adapter over the current userList, since LoadFriendsTask
				// assigns a new list to that field.
				activity.adapter = new UserListAdapter(activity, activity.userList);
				activity.listView.setAdapter(activity.adapter);
			}
			activity.refreshLayout.setRefreshing(false);
			break;
		case 2: // 删除朋友
			if (message.obj != null) {
				String err = (String) message.obj;
				activity.showToastMessage(err);
				activity.showToastMessage(activity.getString(R.string.image_delete_failed));
			} else {
				int position = message.arg1;
				// arg1 is the removed row's position, set by RemoveFriendTask.
				activity.userList.remove(position);
				activity.adapter.notifyDataSetChanged();
				activity.listView.setAdapter(activity.adapter);
				activity.showToastMessage(activity.getString(R.string.image_delete_success));
			}
			break;
		case 3:// 加载更多结果
			if (message.obj != null) {
				String err = (String) message.obj;
				activity.showToastMessage(err);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			activity.refreshLayout.setLoading(false);

			break;
		}
	}
}
