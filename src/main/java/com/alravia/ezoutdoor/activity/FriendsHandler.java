package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Applies the friends-list results on the UI thread. what 1 replaces the list with allFriends,
 * 3 appends allFriends, 2 drops the row at arg1. A non-null obj carries error text.
 */
class FriendsHandler extends Handler {
	final private MyFriendsActivity activity;

	FriendsHandler(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.obj != null) {
			activity.showToastMessage((String) message.obj);
		}
		switch (message.what) {
		case 1:
			if (message.obj == null) {
				activity.friends.clear();
				activity.friends.addAll(activity.allFriends);
				activity.adapter.notifyDataSetChanged();
				activity.tryDownloadUpdate();
			}
			activity.refreshLayout.setRefreshing(false);
			break;
		case 2:
			if (message.obj == null) {
				activity.friends.remove(message.arg1);
				activity.adapter.notifyDataSetChanged();
				activity.tryDownloadUpdate();
			}
			break;
		case 3:
			if (message.obj == null) {
				activity.friends.addAll(activity.allFriends);
				activity.adapter.notifyDataSetChanged();
				activity.tryDownloadUpdate();
			}
			activity.refreshLayout.setLoading(false);
			break;
		}
	}
}
