/*
 * Shows a non-null message object as a toast through the application and ignores messages without
 * one. The object must be a String or the cast throws.
 */
package com.alravia.ezoutdoor;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler{
	final BaseApplication application;
	MessageHandler(BaseApplication application) {
		this.application = application;
	}

	public void handleMessage(Message msg) {
		if(msg.obj!=null){
			String errm = (String) msg.obj;
			this.application.showToast(errm);
		}
	}
}
