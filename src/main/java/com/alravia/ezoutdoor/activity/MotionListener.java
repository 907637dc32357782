package com.alravia.ezoutdoor.activity;

import android.view.MotionEvent;

/**
 * Implemented by objects that take touch events passed on to them.
 */
public interface MotionListener {
	/**
	 * 处理触摸事件
	 * 
	 * @param me
	 *            事件对象
	 */
	boolean handleTouch(MotionEvent me);
}
