/*
 * Spins a pointer bitmap on a worker thread and reports to a caller's Handler when it stops.
 * rotateTo sets a target angle three turns past the current rotation, and setStopRoter(false)
 * starts the worker. The worker advances the rotation every 50 ms and redraws until the target is
 * reached. It then sends message 3, and 4 seconds later StopRotationTask hides the view and sends
 * message 4. Setting silent, or passing a null handler, suppresses both messages and the delayed
 * hide.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.net.CommonUtils;

import java.math.BigDecimal;

public class RotatingImageView extends ImageView implements Runnable{
	private Bitmap bitmap;
	private boolean bitmapLoaded = false;
	private boolean stopped = true;
	private volatile Thread worker;
	/**
	 * Current angle in degrees; it only grows while spinning and is never wrapped.
	 */
	float rotation = 90;
	Matrix matrix =  new Matrix();
	/**
	 * The size used to centre the pointer in onDraw comes from the constructor, not from
	 * measurement.
	 */
	int width = 0;
	int height = 0;
	public float scale;
	/**
	 * Zero means no target; the worker then keeps spinning until it is stopped from outside.
	 */
	float targetDegree = 0;
	final Handler handler = new Handler();
	final Runnable stopTask = new StopRotationTask(this);
	private Handler zhandler;
	public boolean silent;
	public float speed;
	
	public RotatingImageView(Context context , int width, int height, Handler handler) {
		super(context);
		zhandler = handler;
		this.width = width;
		this.height = height;
		loadBitmap();
	}
	
	public void loadBitmap(){
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pie_pointer);
		bitmapLoaded = true;
	}
	
	public void rotateTo(double left, double top, double right, double bottom) {
        setTargetAngle(left, top, right, bottom);
    }

    void setTargetAngle(double startX, double startY, double touchX, double touchY) {
        float degree = angleBetween(startX, startY, touchX, touchY);
        getCurrentRoter();
        // Adds 1080 degrees of spin: from rotation 90 and a 45-degree angle, the target is 45 + 90
        // + 1080 = 1215.
        targetDegree = degree + (rotation+720+360);
    }

    public boolean isStopped(){
    	return stopped;
    }

    public float angleBetween(double x1, double y1, double x2, double y2) {
        // atan2 gives −180 to 180 degrees. With screen y pointing down, (0,0) to (1,1) gives
        // 45.00.
        double atan2 = Math.atan2(y2 - y1, x2 - x1);
        double degrees = atan2 / Math.PI * 180.0D;
        BigDecimal bd = new BigDecimal(degrees);
        // Rounds to two decimals; mode 4 is half-up.
        bd = bd.setScale(2, 4);
        return bd.floatValue();
    }

    public void stopRotation(){
    	if(!stopped){
    		stopped = true;
    	}
    	// The view is hidden even when silent is set.
    	setVisibility(View.GONE);
    	if(!silent && zhandler != null){
    		Message msg = zhandler.obtainMessage();
    		msg.what = 4;
    		zhandler.sendMessage(msg);
    	}
    }

    float getCurrentRoter(){
    	// Reduces the rotation into one turn: 810 gives x = 2 and a result of 90.
    	int x = (int)rotation/360;
    	float degree = 0;
    	if(x==0){
    		degree = rotation;
    	} else {
    		degree = rotation - x*360;
    	}
    	return degree;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		matrix.reset();
		canvas.drawColor(Color.TRANSPARENT);
		if (bitmapLoaded) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			// Centres the bitmap in width × height and lifts it by 5 dp.
			matrix.setTranslate(width/2 - bitmap.getWidth()/2, height/2 - bitmap.getHeight()/2 - CommonUtils.dpToPx(getContext(), 5));
			// preRotate applies the turn in bitmap space around the horizontal middle, four-fifths
			// of the way down, so the pointer spins about that pivot.
			matrix.preRotate(rotation, bitmap.getWidth()/2, (bitmap.getHeight()*4/5));
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	@Override
	public void run() {
		try {
			// Comparing with worker lets an older thread exit once setStopRoter(false) has started
			// a replacement.
			while (!isStopped() && Thread.currentThread() == worker) {
				if(targetDegree!=0 && rotation >= targetDegree){
					setStopRoter(true);
					targetDegree = 0;
				} else {
					// Takes 15-degree steps until within one turn of the target, then 10-degree
					// steps. For a target of 1215 starting from 90, it switches once rotation
					// passes 855.
					if(targetDegree-rotation < 360){
						setRotate_degree(rotation+=10);
					} else {
						setRotate_degree(rotation+=15);
					}
					postInvalidate();
				}
				Thread.sleep(50);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	public void setRotate_degree(float rotate_degree){
		this.rotation = rotate_degree;
	}

	public void setStopRoter(boolean stopRoter) {
		this.stopped = stopRoter;
		if(stopRoter){
			if(!silent && zhandler != null){
				Message msg = zhandler.obtainMessage();
				msg.what = 3;
				zhandler.sendMessage(msg);
				// The hide is scheduled only in this branch, so a silent view stays visible after
				// stopping.
				handler.postDelayed(stopTask, 4000);
			}
		} else {
			// Interrupting the previous worker wakes it from its sleep; it prints the interruption
			// and its run ends.
			Thread previous = worker;
			if (previous != null) {
				previous.interrupt();
			}
			worker = new Thread((Runnable)this);
			worker.start();
		}
	}
	
}
