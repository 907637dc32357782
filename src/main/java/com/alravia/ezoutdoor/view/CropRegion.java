package com.alravia.ezoutdoor.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The crop rectangle of a CropImageView, kept in image coordinates and drawn through the view's
 * image matrix. A touch inside moves it, a touch near its lower right corner grows it.
 */
public class CropRegion {
	private final CropImageView view;
	private Matrix matrix;
	private Rect imageRect;
	RectF cropRect;
	private boolean maintainAspect;
	private boolean focused;
	private final Paint paint = new Paint();

	public CropRegion(CropImageView view) {
		this.view = view;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3F);
	}

	/** A null cropRect selects the whole image. */
	public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle,
			boolean maintainAspect) {
		this.matrix = matrix;
		this.imageRect = imageRect;
		this.cropRect = cropRect != null ? cropRect : new RectF(imageRect);
		this.maintainAspect = maintainAspect;
	}

	public Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right,
				(int) cropRect.bottom);
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
		view.invalidate();
	}

	private RectF screenRect() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return r;
	}

	void draw(Canvas canvas) {
		paint.setColor(focused ? Color.YELLOW : Color.WHITE);
		canvas.drawRect(screenRect(), paint);
	}

	/** The mode a touch at (x, y) starts. */
	ImageTouchMode hit(float x, float y) {
		RectF r = screenRect();
		if (Math.abs(x - r.right) < 40F && Math.abs(y - r.bottom) < 40F) {
			return ImageTouchMode.Grow;
		}
		return r.contains(x, y) ? ImageTouchMode.Move : ImageTouchMode.None;
	}

	/** Applies a drag of (dx, dy) screen pixels, keeping the region inside the image. */
	void handleMotion(ImageTouchMode mode, float dx, float dy) {
		float scale = matrix.mapRadius(1F);
		dx /= scale;
		dy /= scale;
		if (mode == ImageTouchMode.Move) {
			dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
			dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
			cropRect.offset(dx, dy);
		} else if (mode == ImageTouchMode.Grow) {
			if (maintainAspect) {
				dy = dx * cropRect.height() / cropRect.width();
			}
			float right = Math.min(imageRect.right, Math.max(cropRect.left + 32F, cropRect.right + dx));
			float bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + 32F, cropRect.bottom + dy));
			if (maintainAspect) {
				float f = Math.min((right - cropRect.left) / cropRect.width(),
						(bottom - cropRect.top) / cropRect.height());
				right = cropRect.left + cropRect.width() * f;
				bottom = cropRect.top + cropRect.height() * f;
			}
			cropRect.right = right;
			cropRect.bottom = bottom;
		}
		view.invalidate();
	}
}
