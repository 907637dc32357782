package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A friend request (MESSAGE_01) marks the messages entry of the mine tab, a chat message
 * (MESSAGE_03) the friends entry of the discover tab.
 */
class MainMessageReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainMessageReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.alravia.ezoutdoor.receiver.MESSAGE_01_RECEIVER".equals(intent.getAction())) {
			activity.mineFragment.showUnreadMessage();
		} else {
			activity.findFragment.updateIcon(true);
		}
	}
}
