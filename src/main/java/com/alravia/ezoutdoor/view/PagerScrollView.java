/*
 * Leaves mostly horizontal gestures to its children and passes the others to the normal scroll
 * view interception check.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {

	private float lastX;
	private float lastY;
	private float sumDeltaX;
	private float sumDeltaY;

	public PagerScrollView(Context context) {
		super(context);
	}
	
	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PagerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Movement is summed as absolute distance per axis since the last down. Moves of (10,3)
		// and then (8,4) total 18 against 7, so interception is refused and the child keeps the
		// gesture.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sumDeltaX = 0F;
			sumDeltaY = 0F;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();
			float deltaX = Math.abs(currentX - lastX);
			float deltaY = Math.abs(currentY - lastY);
			
			sumDeltaX += deltaX;
			sumDeltaY += deltaY;
			
			lastX = currentX;
			lastY = currentY;
			
			if (sumDeltaX > sumDeltaY) {
				return false;
			}
			
			break;
		default:
			break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}
}
