/*
 * Draws a BitmapDrawable as a circle centred in the padded content area, with a diameter equal to
 * that area's smaller side. Any other drawable, a zero-size area, or a missing or recycled bitmap
 * falls back to plain ImageView drawing. makeRound builds the round bitmap, and roundCache keeps
 * it under the source's identity hash plus the diameter, so a new source or size builds a new one.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its image cropped to a circle; the round bitmaps are kept in a small
 * cache keyed by source image and size.
 */
public class CircleImageView extends ImageView {

	private final CircleBitmapCache roundCache = new CircleBitmapCache(this, 2 * 1024 * 1024);

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (!(drawable instanceof BitmapDrawable) || size <= 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap source = ((BitmapDrawable) drawable).getBitmap();
		if (source == null || source.isRecycled()) {
			super.onDraw(canvas);
			return;
		}
		// Identity hash, so distinct bitmap objects get separate entries even when their pixels
		// match.
		String key = System.identityHashCode(source) + "_" + size;
		Bitmap round = roundCache.get(key);
		// A cached bitmap that was recycled after it was stored is rebuilt and replaces the entry.
		if (round == null || round.isRecycled()) {
			round = makeRound(source, size);
			roundCache.put(key, round);
		}
		canvas.drawBitmap(round, getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f,
				getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f, null);
	}

	private static Bitmap makeRound(Bitmap source, int size) {
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The scale makes the shorter side fill the diameter, and the translation centres the
		// longer side. For example, a 200x100 source at size 50 scales by 0.5 to 100x50 and shifts
		// by (-25, 0), cropping 25 px from each side.
		float scale = (float) size / Math.min(source.getWidth(), source.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((size - source.getWidth() * scale) / 2f, (size - source.getHeight() * scale) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return round;
	}
}
