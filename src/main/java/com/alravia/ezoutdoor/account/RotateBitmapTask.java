/*
 * Runs on the cropper's handler thread: rotates the bitmap by the given degrees into a new
 * unfiltered bitmap, resets the crop view with it (second argument true only in mode 0) and
 * focuses the first crop region if any. Any exception is swallowed and the latch is counted down
 * regardless, so the waiting RotateRunner is always released.
 */
package com.alravia.ezoutdoor.account;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.concurrent.CountDownLatch;

class RotateBitmapTask implements Runnable {
	final RotateRunner parent;
	private final float degree;
	private final CountDownLatch rotateLatch;

	RotateBitmapTask(RotateRunner parent, float degree, CountDownLatch rotateLatch) {
		this.parent = parent;
		this.degree = degree;
		this.rotateLatch = rotateLatch;
	}

	@Override
	public void run() {
		try {
			Matrix m = new Matrix();
			m.setRotate(this.degree);
			Bitmap b = Bitmap.createBitmap(
					this.parent.cropper.bitmap, 0, 0,
					this.parent.cropper.bitmap.getWidth(),
					this.parent.cropper.bitmap.getHeight(), m, false);
			this.parent.cropper.bitmap = b;
			this.parent.cropper.cropView.resetImage(b,
					this.parent.cropper.mode == 0);
			if (this.parent.cropper.cropView.cropRegions.size() > 0) {
				this.parent.cropper.selectedRegion = this.parent.cropper.cropView.cropRegions
						.get(0);
				this.parent.cropper.selectedRegion.setFocused(true);
			}
		} catch (Exception localException) {
		}
		this.rotateLatch.countDown();
	}
}
