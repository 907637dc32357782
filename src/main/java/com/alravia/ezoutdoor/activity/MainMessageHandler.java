/*
 * Main-thread handler: message 1 redraws the radar view, message 2 stops the radar, and other
 * codes are ignored.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {
	final CompetitioningActivity activity;

	MainMessageHandler(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.radarView.invalidate();
			break;
		case 2:
			this.activity.stopRadar();
		}
	}
}
