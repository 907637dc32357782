package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.adapter.UserListAdapter;
import com.alravia.ezoutdoor.model.User;

import java.util.ArrayList;

/**
 * Rows of the friends list. It shows activity.friends, so changes to that list show after
 * notifyDataSetChanged.
 */
class FriendsAdapter extends UserListAdapter {

	FriendsAdapter(MyFriendsActivity activity) {
		super(activity, (ArrayList<User>) activity.friends);
	}
}
