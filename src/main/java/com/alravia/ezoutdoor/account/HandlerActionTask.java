/*
 * Worker-thread wrapper that has the handler send message 2000, waits until that send has
 * happened, runs the given task on this thread and then sends message 2001.
 */
package com.alravia.ezoutdoor.account;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

class HandlerActionTask implements Runnable {

	final PhotoCropper cropper;
	private Runnable onDone;
	Handler handler;
	public HandlerActionTask(PhotoCropper cropper,String msg, Runnable onDone, Handler handler){
		this.cropper = cropper;
		this.onDone = onDone;
		this.handler = handler;
	}
	@Override
	public void run() {
		// wait until the handler has received message 2000 before running the task
		CountDownLatch prepareLatch = new CountDownLatch(1);
		handler.post(new HandlerMessageTask(this,prepareLatch));
		try {
			prepareLatch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		// The finally block makes 2001 follow 2000 even when the task throws.
		try {
			this.onDone.run();
		} finally {
			this.handler.sendMessage(this.handler
					.obtainMessage(2001));
		}
	}
}
