/*
 * Main-thread Handler for the friend details screen; for what 2, posted by FriendEventsLoadTask,
 * it sets eventsButton's text to activity.message.obj.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

class FriendDetailsHandler extends Handler {
	final FriendDetailsActivity activity;
	FriendDetailsHandler(FriendDetailsActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (activity.message.what) {
			case 2:
				String aa=activity.message.obj.toString();
				activity.eventsButton.setText(aa);
                break;
		}
	}	
}
