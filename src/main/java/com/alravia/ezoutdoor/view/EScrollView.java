package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view that, after the finger lifts, keeps reporting its scroll position to the listener
 * until the fling settles (ScrollHandler polls it).
 */
public class EScrollView extends ScrollView {

	int lastScrollY;
	final Handler handler = new ScrollHandler(this);
	OnScrollChangedListener onScrollChangedListener;

	public EScrollView(Context context) {
		super(context);
	}

	public EScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(lastScrollY = getScrollY());
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
		}
		return super.onTouchEvent(ev);
	}
}
