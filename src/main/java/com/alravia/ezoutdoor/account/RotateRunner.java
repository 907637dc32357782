/*
 * Worker-thread side of a rotation: posts RotateBitmapTask to the handler and blocks on the latch,
 * so HandlerActionTask sends its closing message only after the rotation has run.
 */
package com.alravia.ezoutdoor.account;

import java.util.concurrent.CountDownLatch;

class RotateRunner implements Runnable {
	final PhotoCropper cropper;
	private final float degree;

	RotateRunner(PhotoCropper cropper, float degree) {
		this.cropper = cropper;
		this.degree = degree;
	}

	@Override
	public void run() {
		CountDownLatch rotateLatch = new CountDownLatch(1);
		cropper.handler.post(
				new RotateBitmapTask(this,degree,rotateLatch));

		try {
			rotateLatch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
