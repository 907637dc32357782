package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.view.SwipeMenuListView;

/**
 * Index 0 opens the chat with the friend; index 1 removes the friend on a worker thread.
 */
class FriendsMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
	final private MyFriendsActivity activity;

	FriendsMenuItemListener(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, int index) {
		switch (index) {
		case 0:
			activity.openChat(activity.friends.get(position));
			break;
		case 1:
			new Thread(new FriendDeleteRunnable(activity, position)).start();
			break;
		}
	}
}
