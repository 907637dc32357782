/*
 * Draws a text bubble on a transparent surface that is placed above other views. setContent stores
 * the text, and prepareBitmaps scales the bubble image by screen density, paints the text onto a
 * copy, cuts that copy into start, middle and end strips, and starts a new RenderThread. onDraw
 * centers the bubble and shows only clipWidth pixels of the middle strip between the two end
 * strips, so changing clipWidth changes how wide the bubble looks. setContent must run before
 * drawing, because onDraw reads the strips.
 */
package com.alravia.ezoutdoor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alravia.ezoutdoor.R;

@SuppressLint("WrongCall")
public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	RenderThread renderThread;
	SurfaceHolder holder;

	private Bitmap backgroundBitmap;
	private Bitmap startBitmap;
	private Bitmap middleBitmap;
	private Bitmap endBitmap;
	
	public boolean paused = false;
	public boolean running = true;
	
	/**
	 * Visible width of the middle strip in pixels; at its initial 0, only the start and end strips
	 * show.
	 */
	int clipWidth;
	/**
	 * Surface size, read in surfaceCreated and used by onDraw for centering.
	 */
	int viewWidth;
	int viewHeight;
	
	private String content;
	int margin = 25;
	int density = 2;
	

	public GameSurfaceView(Context context) {
		super(context);
		initView();
	}
	
	public GameSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getContext().getResources().getDisplayMetrics();
		// Scale is 4 at extra-high density or above, 1 at medium or below, and 2 otherwise.
		if(dm.densityDpi>= DisplayMetrics.DENSITY_XHIGH) {
			density = 4;
		} else if (dm.densityDpi <= DisplayMetrics.DENSITY_MEDIUM){
			density = 1;
		}
		// Example: at scale 2, the margin becomes 50 px.
		margin = margin*density;
		
		holder = getHolder();
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.addCallback(this);
	}
	
	public Bitmap renderText(Bitmap source) {
		Bitmap r = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(r);
		canvas.drawBitmap(source, 0, 0, null);
		TextPaint p = new TextPaint();
		p.setAntiAlias(true);
		p.setTextSize(12 * density);
		// Text wraps 50*density narrower than the bubble and is drawn at (margin, margin); at
		// scale 2 that is 320 px of text width in a 420 px bubble.
		StaticLayout stl = new StaticLayout(this.content, p, r.getWidth() - 50 * density, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
		canvas.translate(margin, margin);
		stl.draw(canvas);
		return r;
	}
	
	public void prepareBitmaps() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble);
		// At scale 2 the bubble is 420x392 px.
		backgroundBitmap = Bitmap.createScaledBitmap(bitmap, 105*2*density, 98*2*density, true);
		Bitmap textBitmap = renderText(backgroundBitmap);
		// With scale d, the start strip covers x 0..25d, the middle strip covers 25d..194d, and
		// the end strip covers 195d..210d, each at full height.
		startBitmap = Bitmap.createBitmap(textBitmap, 0, 0, margin, 98 * 2*density);
		middleBitmap = Bitmap.createBitmap(textBitmap, margin, 0, 169 * density, 98 * 2 * density);
		endBitmap = Bitmap.createBitmap(textBitmap, 195 * density, 0, 15 * density, 98 * 2 * density);
		
		//start render thread, after stopping the one of earlier content
		if (renderThread != null) {
			// Only clears the old thread's flag and does not wait for it to finish.
			renderThread.running = false;
		}
		renderThread = new RenderThread(this);
		renderThread.running = true;
		renderThread.start();
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Integer halves center the full bubble width. Example: viewWidth 1080 and a 420 px bubble
		// give startX 330, so with clipWidth 100 the middle shows 380..480 and the end strip
		// starts at 480.
		float startX = viewWidth/2 - backgroundBitmap.getWidth()/2;
		canvas.drawBitmap(startBitmap, startX, viewHeight/2-endBitmap.getHeight()/2, null);
		
		canvas.drawBitmap(endBitmap, margin+startX+clipWidth, viewHeight/2-endBitmap.getHeight()/2, null);
		
		// clipRect limits the middle strip to clipWidth pixels after the start strip; an empty
		// clip skips drawing it.
		boolean clipped = canvas.clipRect(margin+startX, viewHeight/2-endBitmap.getHeight()/2,
				margin+startX+clipWidth, viewHeight/2+endBitmap.getHeight()/2);
		if(clipped) {
			canvas.drawBitmap(middleBitmap, startX+margin, viewHeight/2-endBitmap.getHeight()/2, null);
		}
		
	}
	
	public void setContent(String content) {
		this.content = content;
		prepareBitmaps();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		// A surface made again after the last was destroyed gets a render thread again, which draws the bubble.
		if (renderThread != null && !renderThread.running) {
			renderThread = new RenderThread(this);
			renderThread.running = true;
			renderThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// This only sets the thread's flag; it does not wait for the thread to end. Without content there is no
		// thread.
		if (renderThread != null) {
			renderThread.running = false;
		}
	}


}
