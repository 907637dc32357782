/*
 * Shows a popup delete button beside a list row when the user swipes left across it.
 * dispatchTouchEvent records the touched row and sets swiping once a leftward, mostly horizontal
 * move passes the touch slop. onTouchEvent then keeps those events from the list and shows the
 * popup at the row. A new touch while the popup shows only dismisses it.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alravia.ezoutdoor.R;

public class QQListView extends ListView {
	private LayoutInflater inflater;
	private View touchedItem;
	/**
	 * 判断滑动的最小距离
	 */
	private int touchSlop;
	int touchedPosition;
	private int downX;
	private int downY;
	private int moveX;
	private int moveY;
	private boolean swiping;
	PopupWindow popupWindow;
	private Button delButton;
	OnIndexSelectedListener delListener;
	private int popupHeight;
	private int popupWidth;
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// Returning false on the down drops this touch, so the tap that closes the popup does
			// not also act on a row.
			if (popupWindow.isShowing()) {
				dismissPopup();
				return false;
			} else {
				// pointToPosition gives an adapter position, and subtracting the first visible
				// position turns it into a child index.
				touchedPosition = pointToPosition(downX, downY);
				touchedItem = getChildAt(touchedPosition
						- getFirstVisiblePosition());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = x;
			moveY = y;
			int distanceX = moveX - downX;
			int distanceY = moveY - downY;
			// This runs before onTouchEvent, so the same move already counts as a swipe there.
			if (moveX < downX && Math.abs(distanceX) > touchSlop
					&& Math.abs(distanceY) < touchSlop) {
				swiping = true;
			}
			break;
		}
		
		return super.dispatchTouchEvent(event);
	}


	public QQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View view = inflater.inflate(R.layout.melon_listview_item_delete, null);
		delButton = (Button) view.findViewById(R.id.item_delete_btn);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Measured once, unconstrained, so the popup height is known for centring before it is
		// first shown.
		popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		popupHeight = popupWindow.getContentView().getMeasuredHeight();
		popupWidth = popupWindow.getContentView().getMeasuredWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = true;
		int action = ev.getAction();
		// While swiping, moves never reach ListView, so the list does not scroll. The popup's left
		// edge sits at the row's right edge and is centred vertically: a row at y 300 with height
		// 100 and popup height 40 gives y 330.
		if (swiping) {
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				int[] location = new int[2];
				if (touchedItem != null) {
					touchedItem.getLocationOnScreen(location);
					popupWindow.setAnimationStyle(R.style.melon_popup_animation);
					popupWindow.update();
					popupWindow.showAtLocation(touchedItem, Gravity.TOP
							| Gravity.LEFT, location[0] + touchedItem.getWidth()
							,location[1] + touchedItem.getHeight()/2 - popupHeight/2 );
					delButton.setOnClickListener(new DismissClickListener(this));
				}
				break;
			case MotionEvent.ACTION_UP:
				swiping = false;
				break;
			}
		} else {
			ret = super.onTouchEvent(ev);
		}
		return ret;
	}
	public void setDelButtonClickListener(OnIndexSelectedListener l) {
		delListener = l;
	}
}
