/*
 * Posted task whose only work is to stop voice recording through the activity's stopVoice.
 */
package com.alravia.ezoutdoor.activity;

class ChatRefreshRunnable implements Runnable {
	final ChatActivity activity;

	ChatRefreshRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.stopVoice();
	}
}
