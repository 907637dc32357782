package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.adapter.UserListAdapter;
import com.alravia.ezoutdoor.model.User;

import java.util.ArrayList;

/**
 * Rows of the people-nearby list. It shows activity.friends, which LoadAroundFriendsTask fills.
 */
class AroundFriendsAdapter extends UserListAdapter {

	AroundFriendsAdapter(MyAroundFriendsActivity activity) {
		super(activity, (ArrayList<User>) activity.friends);
	}
}
