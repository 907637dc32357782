/*
 * Main-thread handler that releases the activity's GIF view on message 0 and ignores every other
 * code.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

class SigninMessageHandler extends Handler {
	final CompetitioningActivity activity;

	SigninMessageHandler(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.releaseGifView();
			break;
		}

	}
}
