/*
 * Lets a list be pulled past its first or last row, then springs it back once the finger lifts.
 * run is the spring-back step, posted to the view's queue.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullListView extends ListView implements Runnable {

	private float pullStartY = 0;
	private int pullOffset = 0;
	private int pullSpeed = 10;
	private boolean pullingUp = false;

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new pull starts only while idle; a down during spring-back goes to the list.
			if (pullStartY == 0 && pullOffset == 0) {
				pullStartY = ev.getY();
				return ret;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (pullOffset != 0) {
				pullSpeed = 1;
				pullingUp = pullOffset >= 0;
				post(this);
				return ret;
			}
			pullStartY = 0;
			pullOffset = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			if (pullStartY != 0) {
				// A positive offset means the finger moved up. The pull applies only at the top
				// going down or at the end going up, and is halved for resistance: a start of 500
				// with the finger at 700 gives -200, scrolled to -100.
				pullOffset = (int) (pullStartY - ev.getY());
				if ((pullOffset < 0 && getFirstVisiblePosition() == 0
						&& getChildAt(0) != null && getChildAt(
						0).getTop() == 0)
						|| (pullOffset > 0 && getLastVisiblePosition() == getCount() - 1)) {
					pullOffset /= 2;
					scrollTo(0, pullOffset);
					return ret;
				}
			}
			pullOffset = 0;
			break;
		default:
			break;
		}
		ret = super.onTouchEvent(ev);
		return ret;
	}

	@Override
	public void run() {
		// Steps toward zero by a growing speed of 1, 2, 3 and so on every 10 ms. It ends once the
		// offset reaches or crosses zero, then resets the pull state.
		pullOffset = pullOffset + (pullOffset > 0 ? -pullSpeed : pullSpeed);
		scrollTo(0, pullOffset);
		if ((pullingUp && pullOffset <= 0)
				|| (!pullingUp && pullOffset >= 0)) {
			scrollTo(0, 0);
			pullOffset = 0;
			pullStartY = 0;
		} else {
			pullSpeed++;
			postDelayed(this, 10);
		}
	}
}
