/*
 * Drains the activity's two message queues on a background thread and forwards each bean to the
 * activity's handler as a what-0 message. Each pass takes at most one bean from myMessageQueue and
 * then at most one from otherMessageQueue, so the two sources alternate rather than one starving
 * the other.
 */
package com.alravia.ezoutdoor;

import android.os.Message;

import com.alravia.ezoutdoor.model.TanmuBean;
import com.tencent.mm.sdk.platformtools.Log;

class TanmuQueueRunner implements Runnable {

	final TanmuActivity activity;
	
	TanmuQueueRunner(TanmuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The finishing flag is checked once per pass, so stopping can lag by up to two one-second
		// pauses.
		while(!activity.isFinishing()) {
			try {
				TanmuBean bean = activity.myMessageQueue.poll();
				if(bean != null) {
					Message msg = activity.handler.obtainMessage();
					msg.what = 0;
					msg.obj = bean;
					activity.handler.sendMessage(msg);
					// A full second of sleep after each dispatched bean limits output to about one
					// bean per second, while an empty queue costs only 10 ms.
					Thread.currentThread().sleep(1000);
				}
				else {
					Thread.currentThread().sleep(10);
				}
				
				bean = activity.otherMessageQueue.poll();
				if(bean!=null){
					Message msg = activity.handler.obtainMessage();
					msg.what = 0;
					msg.obj = bean;
					activity.handler.sendMessage(msg);
					Thread.currentThread().sleep(1000);
				}
				else {
					Thread.currentThread().sleep(10);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			} catch (Exception e) {
				// Logging here keeps the loop alive after any other exception; an interrupted
				// sleep ends the loop.
				Log.e(TanmuActivity.TAG, e.getMessage(), e);
			}
		}
	}
}
