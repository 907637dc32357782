package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.view.SwipeMenuListView;

/**
 * Keeps pull-to-refresh from taking over while a friend row is swiped open.
 */
class FriendsSwipeListener implements SwipeMenuListView.OnSwipeListener {
	final private MyFriendsActivity activity;

	FriendsSwipeListener(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeStart(int position) {
		activity.refreshLayout.setEnabled(false);
	}

	@Override
	public void onSwipeEnd(int position) {
		activity.refreshLayout.setEnabled(true);
	}
}
