/*
 * Runs on the cropper's handler thread and ends by counting down the latch that the waiting
 * BitmapReloadTask blocks on.
 */
package com.alravia.ezoutdoor.account;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class BitmapSwapTask implements Runnable {
	final BitmapReloadTask parent;
	private final Bitmap sourceBM;
	private final CountDownLatch swapLatch;

	BitmapSwapTask(BitmapReloadTask parent, Bitmap sourceBM, CountDownLatch swapLatch) {
		this.parent = parent;
		this.sourceBM = sourceBM;
		this.swapLatch = swapLatch;
	}

	@Override
	public void run() {
		// Only if the bitmap field was reassigned after the snapshot and the snapshot is non-null
		// does the view get the snapshot, the newer bitmap get recycled and the field revert.
		if ((this.sourceBM != this.parent.cropper.bitmap)
				&& (this.sourceBM != null)) {
			this.parent.cropper.cropView.replaceImage(this.sourceBM, true);
			this.parent.cropper.bitmap
					.recycle();
			this.parent.cropper.bitmap = this.sourceBM;
		}

		// A scale of exactly 1.0 means the view is not zoomed, so the image is centred on both
		// axes.
		if (this.parent.cropper.cropView.getScale() == 1.0F) {
			this.parent.cropper.cropView
					.center(true, true);
		}

		this.swapLatch.countDown();
	}
}
