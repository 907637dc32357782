/*
 * Abstract PopupWindow base whose only addition is a baseApplication reference taken from
 * BaseApplication.getInstance() when each popup is constructed.
 */
package com.alravia.ezoutdoor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
	public BasePopupWindow(){}
	protected BaseApplication baseApplication = BaseApplication.getInstance();
	public BasePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
