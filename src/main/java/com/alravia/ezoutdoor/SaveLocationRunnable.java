/*
 * Sends the application's current location, with the user's id and token, to the remote service,
 * then reports the outcome to the application's message handler.
 */
package com.alravia.ezoutdoor;

import android.os.Message;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;

class SaveLocationRunnable implements Runnable {
	final BaseApplication application;
	SaveLocationRunnable(BaseApplication application) {
		this.application = application;
	}

	public void run() {
    // The message is obtained first and sent whether or not the call succeeds. obj is set only on
    // ApiException, so MessageHandler toasts failures and ignores success.
    Message msg = this.application.messageHandler.obtainMessage(0);
    try{
    	this.application.remoteServiceClient.saveLocation(this.application.currentUser.id, this.application.currentUser.token, this.application.location);
    } catch (ApiException ure) {
    	String errm = "出错了："+ure.getMessage();
    	msg.obj = errm;
    	Log.e("callSaveLocationService", ure.getMessage(), ure);
    }
    msg.sendToTarget();
  }
}
