/*
 * Belongs to MyAroundFriendsActivity. Each broadcast it receives only makes the activity's adapter
 * redraw, and the intent's contents are ignored.
 */
package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyAroundFriendsChatReceiver extends BroadcastReceiver {

	final MyAroundFriendsActivity activity;

	MyAroundFriendsChatReceiver(MyAroundFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.adapter.notifyDataSetChanged();
	}
	
}
