/*
 * Broadcast receiver for shared friend locations, created and registered by
 * CompetitioningActivity.registerReceivers; onReceive reads only the activity's mapView and
 * returns when onDestroy has set it to null.
 */
package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 个推共享位置的广播接收者
 * 
 */
public class CompetitioningActivity$FriendsLocationReceiver extends
		BroadcastReceiver {
	final CompetitioningActivity activity;

	public CompetitioningActivity$FriendsLocationReceiver(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent data) {
		if (activity.mapView == null) {
			return;
		}
	}
}
