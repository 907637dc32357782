/*
 * Handles messages for EventQuestionsDetailsActivity: a message with what equal to 0 hides its
 * gifView, and other values are ignored.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideProgressHandler extends Handler {
	
	final EventQuestionsDetailsActivity activity;
	
	HideProgressHandler(EventQuestionsDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.gifView.setVisibility(View.GONE);
			break;
		}
	}
}
