package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.SwipeMenuListView;

import java.util.List;

/**
 * The swipe menu of a friend row: chat (index 0) and remove friend (index 1).
 */
class FriendsMenuCreator implements SwipeMenuListView.OnMenuCreateListener {
	final private MyFriendsActivity activity;

	FriendsMenuCreator(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateMenu(int position, List<String> menuItems) {
		menuItems.add(activity.getString(R.string.lbl_message));
		menuItems.add(activity.getString(R.string.market_title));
	}
}
