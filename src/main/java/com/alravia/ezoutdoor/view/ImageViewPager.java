/*
 * Implements a ViewPager that catches IllegalArgumentException from touch interception and touch
 * handling, logs it, and returns false instead of letting it crash.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			Log.e("ImageViewPager", ex.getMessage(), ex);
		}
		// After a caught exception, false means the pager neither intercepts nor consumes this
		// event.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			return super.onTouchEvent(event);
		} catch (IllegalArgumentException ex) {
			Log.e("ImageViewPager", ex.getMessage(), ex);
		}
		// The pager does not consume the event here, so the touch may pass on to other handlers.
		return false;
	}
}
