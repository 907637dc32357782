/*
 * Worker-thread step that snapshots the cropper's bitmap, has BitmapSwapTask apply it on the
 * handler's thread, blocks until that finishes, then runs the cropper's onDone task on this same
 * worker thread.
 */
package com.alravia.ezoutdoor.account;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class BitmapReloadTask implements Runnable {
	final PhotoCropper cropper;

	BitmapReloadTask(PhotoCropper cropper) {
		this.cropper = cropper;
	}

	@Override
	public void run() {
		CountDownLatch swapLatch = new CountDownLatch(1);
		Bitmap sourceBM = this.cropper.bitmap;
		this.cropper.handler.post(new BitmapSwapTask(this, sourceBM, swapLatch));
		try {
			swapLatch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		this.cropper.onDone.run();
	}
}
