/*
 * Paints the scan overlay for the camera preview: a translucent mask everywhere except a centred
 * square, and a green outline around that square. Callers repaint it through drawViewfinder.
 */
package com.alravia.ezoutdoor.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: a centred square frame to aim the code into, the area around it
 * dimmed.
 */
public final class ViewfinderView extends View {

	private static final int MASK_COLOR = 0x80000000;
	private static final int FRAME_COLOR = 0xFF33CC33;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The square is three fifths of the shorter side; on 1080x1920 side is 648, left
		// (1080-648)/2 = 216, top (1920-648)/2 = 636.
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int right = left + side;
		int bottom = top + side;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// The four strips abut without overlapping, so no part of the mask is painted twice and
		// darkened further.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);
		canvas.drawRect(0, bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
