/*
 * Declares a hook that receives a MotionEvent and returns a boolean for whether to intercept it.
 */
package com.alravia.ezoutdoor.activity;

import android.view.MotionEvent;

public interface TouchInterceptor {
	boolean intercept(MotionEvent ev);
}
