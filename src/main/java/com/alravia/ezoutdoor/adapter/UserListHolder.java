/*
 * Caches the avatar, name and description views of one EventUserListAdapter row and is stored as
 * the row view's tag.
 */
package com.alravia.ezoutdoor.adapter;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

public class UserListHolder {
	CacheView avatarView;
	HandyTextView nameView;
	HandyTextView describeView;
	final EventUserListAdapter adapter;

	public UserListHolder(EventUserListAdapter boundInstance) {
		adapter = boundInstance;
	}
}
