package com.alravia.ezoutdoor.account;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with a rotation in degrees. Display width and height swap for odd multiples of 90.
 */
public class RotatableImage {

	private Bitmap bitmap;
	private int rotation;

	public RotatableImage(Bitmap bm) {
		bitmap = bm;
		rotation = 0;
	}

	public int getRotation() {
		return this.rotation;
	}

	public void setRotation(int r) {
		rotation = r;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	/**
	 * Make a matrix for the rotation
	 */
	public Matrix getRotationMatrix() {
		Matrix m = new Matrix();

		if (rotation != 0) {
			// Move the bitmap's center to (0,0), the point we rotate around
			m.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));

			// Rotate the bitmap
			m.postRotate(rotation);

			// Move the rotated bitmap back so that its upper-left corner is
			// at (0,0) and no part of it lies in negative coordinates.
			m.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}

		return m;
	}

	/**
	 * Determine if the image is turned sideways by the rotation
	 * 
	 * @return true if rotated by an odd multiple of 90 degrees
	 */
	public boolean isSideways() {
		// This uses integer division. 90 and 270 are sideways, 180 is not, 45 counts as unrotated,
		// and -90 is sideways.
		return ((rotation / 90) % 2) != 0;
	}

	/**
	 * Get the height of the bitmap, taking rotation into account
	 */
	public int getDisplayHeight() {
		if (isSideways())
			return bitmap.getWidth();
		else
			return bitmap.getHeight();
	}

	/**
	 * Get the width of the bitmap, taking rotation into account
	 */
	public int getDisplayWidth() {
		if (isSideways())
			return bitmap.getHeight();
		else
			return bitmap.getWidth();
	}

}
