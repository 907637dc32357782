package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alravia.ezoutdoor.account.PhotoCropper;

import java.util.ArrayList;

/**
 * Shows the picture being cropped with its crop regions on top; dragging moves or grows the
 * region that was touched.
 */
public class CropImageView extends ImageViewTouchBase {
	public ArrayList<CropRegion> cropRegions = new ArrayList<CropRegion>();
	private PhotoCropper cropper;
	private CropRegion motionRegion;
	private ImageTouchMode motionMode = ImageTouchMode.None;
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCropImage(PhotoCropper cropper) {
		this.cropper = cropper;
	}

	public void replaceImage(Bitmap bitmap, boolean resetSupp) {
		setImageBitmapResetBase(bitmap, resetSupp);
	}

	/**
	 * Shows a new (e.g. rotated) bitmap from scratch; an existing crop region is rebuilt on it,
	 * square or half as tall as wide.
	 */
	public void resetImage(Bitmap bitmap, boolean square) {
		boolean hadRegion = !cropRegions.isEmpty();
		cropRegions.clear();
		setImageBitmapResetBase(bitmap, true);
		if (hadRegion) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int side = Math.min(w, h) * 4 / 5;
			int x = (w - side) / 2;
			int y = (h - side) / 2;
			CropRegion region = new CropRegion(this);
			region.setup(getImageMatrix(), new Rect(0, 0, w, h),
					new RectF(x, y, x + side, y + (square ? side : side / 2)), false, true);
			addCropRegion(region);
		}
	}

	public void addCropRegion(CropRegion region) {
		cropRegions.add(region);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (CropRegion region : cropRegions) {
			region.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for (CropRegion region : cropRegions) {
				ImageTouchMode mode = region.hit(event.getX(), event.getY());
				if (mode != ImageTouchMode.None) {
					motionRegion = region;
					motionMode = mode;
					if (cropper != null) {
						cropper.selectedRegion = region;
					}
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (motionRegion != null) {
				motionRegion.handleMotion(motionMode, event.getX() - lastX, event.getY() - lastY);
			}
			break;
		default:
			motionRegion = null;
			motionMode = ImageTouchMode.None;
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
