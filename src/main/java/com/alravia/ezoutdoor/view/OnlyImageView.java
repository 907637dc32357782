/*
 * Shows one bitmap inside a ViewPager subclass and lets the user pan it with one finger and
 * pinch-zoom it with two. onTouchEvent turns gestures into a mode plus pending drag or scale
 * values and calls invalidate. onDraw then rebuilds the shared matrix through the method for that
 * mode, and writes back the offsets, scale and scaled image size that the next gesture is checked
 * against. setImageBitmap returns to fitted mode, where minScale comes from the view size onLayout
 * recorded.
 */
package com.alravia.ezoutdoor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.mm.sdk.platformtools.Log;

@SuppressLint("ClickableViewAccessibility")
public class OnlyImageView extends ViewPager {
	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	/**
	 * 视图宽度
	 */
	private int viewWidth;
	/**
	 * 视图高度
	 */
	private int viewHeight;

	/**
	 * 图片在水平方向上的偏移量
	 */
	private float offsetX;
	/**
	 * 图片在垂直方向上的偏移量
	 */
	private float offsetY;
	/**
	 * 图片在水平方向上的拖动量。总位移=offsetX + dragDx。
	 */
	private float dragDx;
	/**
	 * 图片在垂直方向上的拖动量。总位移=offsetY + dragDy。
	 */
	private float dragDy;

	/**
	 * 上次触摸点X坐标
	 */
	private float lastTouchX = -1;
	/**
	 * 上次触摸点Y坐标
	 */
	private float lastTouchY = -1;

	/**
	 * 上次两指间的距离
	 */
	private double lastSpan;
	/**
	 * 缩放焦点X坐标
	 */
	private float focusX;
	/**
	 * 缩放焦点Y坐标
	 */
	private float focusY;
	/**
	 * 图片宽度
	 */
	private float imageWidth;
	/**
	 * 图片高度
	 */
	private float imageHeight;

	/**
	 * 当前比例
	 */
	private float scale;
	/**
	 * 缩放梯度值
	 */
	private float scaleStep;
	/**
	 * 最小比例
	 */
	private float minScale;

	public OnlyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Straight-line distance between pointers 0 and 1, so the event must carry at least two
	 * pointers.
	 */
	private double spacing(MotionEvent event) {
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Keeps the pinch focus fixed on screen, since offset*step + focus*(1-step) equals focus -
	 * (focus - offset)*step. With offsetX 0, focusX 100 and scaleStep 2, newOffsetX is -100, so
	 * the pixel under x=100 stays there. Each axis is then clamped so no gap opens at either edge.
	 * An axis is centred instead when the previously stored scaled size was smaller than the view.
	 */
	private void drawZoomed(Canvas canvas) {
		matrix.reset();
		matrix.postScale(scale, scale);

		// 缩放后的图片宽度和高度
		float newImageWidth = bitmap.getWidth() * scale;
		float newImageHeight = bitmap.getHeight() * scale;
		float newOffsetX = 0;
		float newOffsetY = 0;

		// 使图片在水平居中
		if (imageWidth < viewWidth) {
			newOffsetX = (viewWidth - newImageWidth) / 2;
		} else {
			newOffsetX = offsetX * scaleStep + focusX * (1 - scaleStep);

			if (newOffsetX > 0) {
				newOffsetX = 0;
			} else if ((viewWidth - newOffsetX) > newImageWidth) {
				newOffsetX = viewWidth - newImageWidth;
			}
		}

		// 使图片在垂直方向居中
		if (imageHeight < viewHeight) {
			newOffsetY = (viewHeight - newImageHeight) / 2;
		} else {
			newOffsetY = offsetY * scaleStep + focusY * (1 - scaleStep);

			if (newOffsetY > 0) {
				newOffsetY = 0;
			} else if ((viewHeight - newOffsetY) > newImageHeight) {
				newOffsetY = viewHeight - newImageHeight;
			}
		}

		matrix.postTranslate(newOffsetX, newOffsetY);
		offsetX = newOffsetX;
		offsetY = newOffsetY;
		imageWidth = newImageWidth;
		imageHeight = newImageHeight;
		canvas.drawBitmap(bitmap, matrix, null);
	}

	/**
	 * Applies the pending drag once and zeroes it, so a further redraw in drag mode does not move
	 * the image again.
	 */
	private void drawDragged(Canvas canvas) {
		if (canvas != null) {
			if (bitmap != null) {
				matrix.reset();
				float newOffsetX = offsetX + dragDx;
				float newOffsetY = offsetY + dragDy;
				matrix.postScale(scale, scale);
				matrix.postTranslate(newOffsetX, newOffsetY);
				offsetX = newOffsetX;
				offsetY = newOffsetY;
				dragDx = 0;
				dragDy = 0;
				canvas.drawBitmap(bitmap, matrix, null);
			}
		}
	}

	/**
	 * Set by onTouchEvent and setImageBitmap; onDraw switches on it to choose how the matrix is
	 * rebuilt.
	 */
	private int mode = MODE_FITTED;
	private static final int MODE_FITTED = 0x0001;
	private static final int MODE_ZOOM_IN = 0x0002;
	private static final int MODE_ZOOM_OUT = 0x0003;
	private static final int MODE_DRAG = 0x0004;

	private void updateMidpoint(MotionEvent event) {
		float x1 = event.getX(0);
		float y1 = event.getY(0);
		float x2 = event.getX(1);
		float y2 = event.getY(1);
		focusX = (x1 + x2) / 2;
		focusY = (y1 + y2) / 2;
	}

	/**
	 * A bitmap that fits is centred at scale 1. Otherwise it shrinks along the axis whose size ratio
	 * to the view is larger. For 2000x1000 in a 1000x800 view, the ratio is 2 against 1.25, so minScale is 0.5
	 * and offsetY is (800-500)/2 = 150.
	 */
	private void drawFitted(Canvas canvas) {
		if (bitmap != null) {
			matrix.reset();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (width <= viewWidth && height <= viewHeight) {
				float newOffsetX = (viewWidth - bitmap.getWidth()) / 2.0f;
				float newOffsetY = (viewHeight - bitmap.getHeight()) / 2.0f;
				matrix.postTranslate(newOffsetX, newOffsetY);
				offsetX = newOffsetX;
				offsetY = newOffsetY;
				minScale = 1;
				scale = 1;
				imageWidth = width;
				imageHeight = height;
			} else {
				float newxOffsetX = 0;
				float newxOffsetY = 0;
				// 按宽度缩放
				if ((width * 1.0f / viewWidth) > (height * 1.0f / viewHeight)) {
					minScale = viewWidth / (width * 1.0f);
					matrix.postScale(minScale, minScale);
					newxOffsetY = (viewHeight - height * minScale) / 2;
					matrix.postTranslate(0, newxOffsetY);
					offsetY = newxOffsetY;
					scale = minScale;
				}
				// 按高度缩放
				else {
					minScale = viewHeight / (height * 1.0f);
					matrix.postScale(minScale, minScale);
					newxOffsetX = (viewWidth - width * minScale) / 2;
					matrix.postTranslate(newxOffsetX, 0);
					offsetX = newxOffsetX;
					scale = minScale;
				}
				imageWidth = width * minScale;
				imageHeight = height * minScale;
			}

			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Fitted mode falls through into default, which draws the bitmap with the current matrix.
		switch (mode) {
		case MODE_FITTED:
			drawFitted(canvas);
			// 继续向下执行
		default:
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, matrix, null);
			}
			break;
		case MODE_ZOOM_IN:
		case MODE_ZOOM_OUT:
			drawZoomed(canvas);
			break;
		case MODE_DRAG:
			drawDragged(canvas);
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Log.e("OnlyImageView", e.getMessage(), e);
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// At the fitted scale the parent may take the gesture. Once the image is zoomed, the
			// parent is told not to intercept, so one-finger moves pan the image. The exact float
			// comparison holds because the pinch code clamps scale to minScale itself.
			if (minScale == scale) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}

			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				if (event.getPointerCount() == 1) {
					float currentX = event.getX();
					float currentY = event.getY();

					// -1 marks that there is no previous point. The first move after a reset seeds
					// it, so that move gives a zero drag instead of a jump.
					if (lastTouchX == -1 && lastTouchY == -1) {
						lastTouchX = currentX;
						lastTouchY = currentY;
					}

					mode = MODE_DRAG;

					dragDx = currentX - lastTouchX;
					dragDy = currentY - lastTouchY;

					// A drag that would open a gap at an edge is dropped for that axis. With
					// viewWidth 1000, imageWidth 2000 and offsetX -900, dragDx -200 gives 1000 +
					// 1100 > 2000, so dragDx becomes 0.
					if ((offsetX + dragDx) > 0) {
						dragDx = 0;
					} else if ((viewWidth - (offsetX + dragDx)) > imageWidth) {
						dragDx = 0;
					}

					if ((offsetY + dragDy) > 0) {
						dragDy = 0;
					} else if ((viewHeight - (offsetY + dragDy)) > imageHeight) {
						dragDy = 0;
					}

					invalidate();
					lastTouchX = currentX;
					lastTouchY = currentY;
				} else if (event.getPointerCount() == 2) {
					updateMidpoint(event);
					double newSpan = spacing(event);
					// Growing finger spacing means zoom in. Scale changes by the spacing ratio and
					// stays between minScale and four times minScale: lastSpan 200 and newSpan 300
					// give scaleStep 1.5, taking scale 0.5 to 0.75.
					if (newSpan > lastSpan) {
						mode = MODE_ZOOM_IN;
					} else {
						mode = MODE_ZOOM_OUT;
					}

					if ((mode == MODE_ZOOM_IN && scale < (minScale * 4))
							|| (mode == MODE_ZOOM_OUT && scale > minScale)) {
						scaleStep = (float) (newSpan / lastSpan);
						scale *= scaleStep;

						if (scale > (minScale * 4)) {
							scale = minScale * 4;
						} else if (scale < minScale) {
							scale = minScale;
						}
						invalidate();
						lastSpan = newSpan;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The second finger landing sets the starting spacing that the first pinch move
				// compares against.
				if (event.getPointerCount() == 2) {
					lastSpan = spacing(event);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Two pointers before the lift means one remains. Clearing the last point stops
				// that finger's next move from being read as a jump.
				if (event.getPointerCount() == 2) {
					lastTouchX = -1;
					lastTouchY = -1;
				}
				break;
			case MotionEvent.ACTION_UP:
				lastTouchX = -1;
				lastTouchY = -1;
				break;
			default:
				break;
			}
			// The pager still receives every event, and this method always reports the event as
			// consumed.
			super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			Log.e("OnlyImageView", e.getMessage(), e);
		}
		return true;
	}

	/**
	 * Puts the view back into fitted mode, so the next draw recomputes minScale, scale and
	 * centring for the new bitmap.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		mode = MODE_FITTED;
		offsetX = 0;
		offsetY = 0;
		dragDx = 0;
		dragDy = 0;
		invalidate();
	}
}
