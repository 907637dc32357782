// A small working replacement for the SlidingMenu library: a side menu laid over the activity's content.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * attachToActivity moves the activity's content into this layout and puts the menu layout over it at the
 * chosen side, hidden, so the menu's views are found at once; a menu with no background gets the window's.
 * The menu leaves the behind offset of the content uncovered. showMenu and showContent show and hide it; with
 * TOUCHMODE_MARGIN a drag from the screen edge on the menu's side opens it, and a touch on the uncovered content
 * closes it.
 */
public class SlidingMenu extends FrameLayout {
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout content;
	private View menu;
	private int mode = RIGHT;
	private boolean edgeDrag;
	private int behindOffset;
	private final int margin;
	private final int slop;
	private float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		margin = (int) (48 * context.getResources().getDisplayMetrics().density);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** RIGHT puts the menu at the right; any other mode at the left. */
	public void setMode(int mode) {
		this.mode = mode;
		placeMenu();
	}

	public void setTouchModeAbove(int touchMode) {
		edgeDrag = touchMode == TOUCHMODE_MARGIN;
	}

	public void setMenu(int layoutRes) {
		if (menu != null) removeView(menu);
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menu.setVisibility(View.GONE);
		menu.setClickable(true);
		if (menu.getBackground() == null) {
			// As in the library, a menu with no background of its own shows on the window's background.
			TypedArray window = getContext().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			menu.setBackground(window.getDrawable(0));
			window.recycle();
		}
		addView(menu);
		placeMenu();
	}

	public void setBehindOffsetRes(int dimenRes) {
		behindOffset = getResources().getDimensionPixelSize(dimenRes);
		placeMenu();
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			content.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		if (menu != null) menu.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		if (menu != null) menu.setVisibility(View.GONE);
	}

	private void placeMenu() {
		if (menu == null) return;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
		if (mode == RIGHT) lp.leftMargin = behindOffset;
		else lp.rightMargin = behindOffset;
		menu.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return slide(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return slide(ev) || downX >= 0;
	}

	/** True when the touch opened or closed the menu. */
	private boolean slide(MotionEvent ev) {
		if (menu == null) return false;
		float x = ev.getX();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = -1;
			if (menu.getVisibility() == View.VISIBLE) {
				if (x >= menu.getLeft() && x <= menu.getRight()) return false;
				showContent();
				return true;
			}
			if (edgeDrag && (mode == RIGHT ? x >= getWidth() - margin : x <= margin)) downX = x;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX >= 0 && Math.abs(x - downX) > slop
				&& (mode == RIGHT) == (x < downX)) {
			downX = -1;
			showMenu();
			return true;
		}
		return false;
	}
}
