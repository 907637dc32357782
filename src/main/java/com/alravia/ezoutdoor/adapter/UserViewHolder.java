/*
 * Holds a user row's avatar, name and description views so UserListAdapter can rebind a recycled
 * row.
 */
package com.alravia.ezoutdoor.adapter;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

public class UserViewHolder {

	public UserViewHolder(UserListAdapter adapter) {
		this.adapter = adapter;
	}

	CacheView avatar;
	HandyTextView nameView;
	HandyTextView describeView;

	final UserListAdapter adapter;
}
