/*
 * Watches touches for MyEventPersonFragment and hides its ad after an upward swipe. The down event
 * records the y position and the first pointer's id; the up event measures how far that pointer
 * moved. It returns false, so events still pass on to normal handling.
 */
package com.alravia.ezoutdoor.fragment;

import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;

import com.alravia.ezoutdoor.activity.TouchInterceptor;

class HiddenAdTouchListener implements TouchInterceptor {

	final MyEventPersonFragment owner;

	HiddenAdTouchListener(MyEventPersonFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean intercept(MotionEvent event) {
		final int action = MotionEventCompat.getActionMasked(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			owner.touchY = event.getY();
			// The pointer id is kept in selectedPosition; -1 there is treated as no tracked
			// pointer.
			owner.selectedPosition = MotionEventCompat.getPointerId(event, 0);
			break;
		case MotionEvent.ACTION_UP:

			// Find the index of the active pointer and fetch its position
			if (owner.selectedPosition == -1) {
				Log.e(owner.TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
				break;
			}

			final int pointerIndex = MotionEventCompat.findPointerIndex(event, owner.selectedPosition);
			if (pointerIndex < 0) {
				Log.e(owner.TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
				break;
			}

			float y = MotionEventCompat.getY(event, pointerIndex);
			final float yDiff = y - owner.touchY;

			// an upward swipe of more than 100 px hides the ad
			if (yDiff < 0 && yDiff < -100) {
				owner.hiddenAD();
			}
			break;
		}
		return false;
	}

}
