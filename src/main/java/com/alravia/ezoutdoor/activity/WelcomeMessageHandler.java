/*
 * Handles messages for the welcome screen: a message whose what is 1 and whose payload is non-null
 * has that string shown as a toast, and all other codes are ignored.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeMessageHandler extends Handler {

	final WelcomeActivity activity;
	WelcomeMessageHandler(WelcomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what){
        case 1:
        	if(msg.obj != null)
        	{
        		String message = (String) msg.obj;
        		activity.showToastMessage(message);
        	}
            break;
        }
    }

}
