package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alravia.ezoutdoor.account.RotatableImage;

/**
 * Image view that fits a rotatable bitmap into its bounds (base matrix) and keeps a zoom and pan
 * on top of that fit (supp matrix).
 */
public abstract class ImageViewTouchBase extends ImageView {
	protected final Matrix baseMatrix = new Matrix();
	protected final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	protected final RotatableImage bitmapDisplayed = new RotatableImage(null);
	final Handler handler = new Handler();

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bitmapDisplayed.getBitmap() != null) {
			fitBaseMatrix(bitmapDisplayed, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/** Shows the image; before the view is laid out the call is posted until it has a size. */
	public void setImageRotatable(RotatableImage image, boolean resetSupp) {
		if (getWidth() <= 0) {
			handler.post(new ImageSetRunnable(this, image, resetSupp));
			return;
		}
		bitmapDisplayed.setBitmap(image.getBitmap());
		bitmapDisplayed.setRotation(image.getRotation());
		super.setImageBitmap(image.getBitmap());
		if (image.getBitmap() != null) {
			fitBaseMatrix(image, baseMatrix);
		} else {
			baseMatrix.reset();
		}
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	protected void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageRotatable(new RotatableImage(bitmap), resetSupp);
	}

	// scales the image to fit the view (at most twice its size) and centres it
	private void fitBaseMatrix(RotatableImage image, Matrix matrix) {
		float w = image.getDisplayWidth();
		float h = image.getDisplayHeight();
		float scale = Math.min(Math.min(getWidth() / w, getHeight() / h), 2.0F);
		matrix.reset();
		matrix.postConcat(image.getRotationMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((getWidth() - w * scale) / 2F, (getHeight() - h * scale) / 2F);
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Moves the image back so that it fills or is centred in the view on the given axes. */
	public void center(boolean horizontal, boolean vertical) {
		if (bitmapDisplayed.getBitmap() == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(),
				bitmapDisplayed.getBitmap().getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = 0, dy = 0;
		if (horizontal) {
			dx = centerDelta(rect.width(), rect.left, rect.right, getWidth());
		}
		if (vertical) {
			dy = centerDelta(rect.height(), rect.top, rect.bottom, getHeight());
		}
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	private static float centerDelta(float size, float start, float end, int viewSize) {
		if (size < viewSize) {
			return (viewSize - size) / 2F - start;
		} else if (start > 0) {
			return -start;
		} else if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}

	/** Zooms to scale (relative to the fit) around the point (centerX, centerY). */
	public void zoomTo(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}
}
