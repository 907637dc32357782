/*
 * Starts RemoveFriendTask on a new thread for the selected index, and that task reports back
 * through the activity's handler.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.view.OnIndexSelectedListener;

class FriendPageListener implements OnIndexSelectedListener {
	final ListFriendActivity activity;
	FriendPageListener(ListFriendActivity act){
		activity=act;
	}
	@Override
	public void onIndexSelected(int index) {
		new Thread(new RemoveFriendTask(this,index)).start();
	}

}
