/*
 * Reports mobile status 1 to the server through apiConfig.updateMobileStatus. On an ApiException
 * it logs the message and sends message 1 to activity.handler, carrying a connection-error text
 * plus the exception message.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Message;

import com.alravia.ezoutdoor.core.ApiException;

class WelcomeConnectTask implements Runnable {

	final WelcomeActivity activity;
	WelcomeConnectTask(WelcomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
        try
        {
        	activity.apiConfig.updateMobileStatus(1);
        }
        catch(ApiException ex)
        {
        	activity.logError(WelcomeActivity.TAG, ex.getMessage());
        	Message msg = activity.handler.obtainMessage(1);
        	msg.obj = "连接服务器错误:" + ex.getMessage();
        	msg.sendToTarget();
        }
	}

}
