/*
 * Finds faces in a downscaled copy of the cropper's bitmap and then, through FaceDetectUpdater on
 * the cropper's handler thread, adds an initial crop region to the crop view. run does the scaling
 * and detection on whatever thread calls it and posts only the view updates to the handler.
 * faceCount, faces, scale and scaleMatrix stay on this object for the updater and createCropRegion
 * to read.
 */
package com.alravia.ezoutdoor.account;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

import com.alravia.ezoutdoor.view.CropRegion;

class FaceDetectTask implements Runnable {
	final PhotoCropper cropper;
	Matrix scaleMatrix;
	int faceCount;
	FaceDetector.Face[] faces;
	float scale;

	FaceDetectTask(PhotoCropper cropper) {
		this.cropper = cropper;
		this.scale = 1.0F;
		// The array length is passed to FaceDetector as the maximum, so at most three faces are
		// reported.
		this.faces = new FaceDetector.Face[3];
	}

	final void createCropRegion() {
		CropRegion fr = new CropRegion(cropper.cropView);
		int w = cropper.bitmap.getWidth();
		int h = cropper.bitmap.getHeight();
		Rect imageRect = new Rect(0, 0, w, h);

		RectF faceRect = null;
		// The region is centred and sized from 80% of the shorter side: for 1000x600, minSide =
		// 480 and start = (260, 60), giving 260,60 to 740,540 in mode 0 and the half-height 260,60
		// to 740,300 in mode 1.
		int minSide = Math.min(w, h) * 4 / 5;
		int startX = (w - minSide) / 2;
		int startY = (h - minSide) / 2;
		if (cropper.mode == 0) {
			faceRect = new RectF(startX, startY, startX + minSide, startY
					+ minSide);
		} else if(cropper.mode == 1){
			faceRect = new RectF(startX, startY, startX + minSide, startY + minSide / 2);
		}

		// For any mode other than 0 or 1, faceRect is still null when passed to setup.
		fr.setup(this.scaleMatrix, imageRect, faceRect, false, true);
		cropper.cropView.addCropRegion(fr);
	}

	private Bitmap scaleBitmap() {
		if (cropper.bitmap == null)
			return null;

		int initSize = 256;
		// Only bitmaps wider than 256 px are shrunk to 256 px wide, e.g. width 1024 gives scale
		// 0.25; narrower ones keep the current scale.
		if (cropper.bitmap.getWidth() > initSize)
			this.scale = (float) initSize / cropper.bitmap.getWidth();
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scale, scale);
		Bitmap smallBM = Bitmap.createBitmap(cropper.bitmap, 0, 0,
				cropper.bitmap.getWidth(), cropper.bitmap.getHeight(),
				scaleMatrix, true);
		return smallBM;
	}

	@Override
	public void run() {
		this.scaleMatrix = cropper.cropView.getImageMatrix();
		Bitmap smallBM = scaleBitmap();

		// Turns the shrink factor into the factor back to full size, e.g. 0.25 becomes 4.
		this.scale = 1.0F / this.scale;
		if (smallBM != null) {
			this.faceCount = new FaceDetector(smallBM.getWidth(), smallBM
					.getHeight(), this.faces.length).findFaces(smallBM,
					this.faces);
		}

		// Bitmap.createBitmap may return the source itself for an identity matrix, so the copy is
		// recycled only when it is a different object.
		if ((smallBM != null) && (smallBM != cropper.bitmap)) {
			smallBM.recycle();
		}

		cropper.handler
				.post(new FaceDetectUpdater(this));
	}
}
