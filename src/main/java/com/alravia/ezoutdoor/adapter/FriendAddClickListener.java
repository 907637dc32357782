/*
 * Each tap starts a new thread that sends a friend request to the user at this row position in
 * FuzzySearchUserAdapter.
 */
package com.alravia.ezoutdoor.adapter;

import android.view.View;

class FriendAddClickListener implements View.OnClickListener {
	
	public FriendAddClickListener(FuzzySearchUserAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		new Thread(new FriendAddTask(this)).start();
	}

	final FuzzySearchUserAdapter adapter;
	/**
	 * The row position captured when the listener was created.
	 */
	int position;
}
