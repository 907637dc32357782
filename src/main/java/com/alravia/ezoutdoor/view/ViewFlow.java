package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Horizontal banner that shows one adapter position at a time. A swipe moves to the next or
 * previous position, a tap reports the position to the BannerClickCallback, and auto flow moves
 * on by itself every time span. The indicator is told of each switch; side buffer is the number of
 * real items behind the (endless) adapter.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private Adapter adapter;
	private int position;
	private View currentView;
	private int sideBuffer = 1;
	private long timeSpan = 3000;
	private boolean autoFlow;
	private FlowContainer indicator;
	private BannerClickCallback clickCallback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private float downX;
	private boolean moved;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPosition(position);
		}

		@Override
		public void onInvalidated() {
			showPosition(position);
		}
	};

	private final Runnable flipRunnable = new Runnable() {
		@Override
		public void run() {
			if (autoFlow) {
				setSelection(position + 1);
				handler.postDelayed(this, timeSpan);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		showPosition(0);
	}

	@Override
	public View getSelectedView() {
		return currentView;
	}

	@Override
	public int getSelectedItemPosition() {
		return position;
	}

	@Override
	public void setSelection(int position) {
		showPosition(position);
	}

	public void setViewFlowOnItemClick(BannerClickCallback callback) {
		clickCallback = callback;
	}

	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	int getSideBuffer() {
		return sideBuffer;
	}

	public void setFlowIndicator(FlowContainer indicator) {
		this.indicator = indicator;
		if (indicator != null) {
			indicator.setViewFlow(this);
		}
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlow() {
		autoFlow = true;
		handler.removeCallbacks(flipRunnable);
		handler.postDelayed(flipRunnable, timeSpan);
	}

	private void showPosition(int newPosition) {
		removeAllViewsInLayout();
		currentView = null;
		if (adapter == null || adapter.getCount() == 0) {
			position = 0;
			requestLayout();
			return;
		}
		position = Math.max(0, Math.min(newPosition, adapter.getCount() - 1));
		currentView = adapter.getView(position, null, this);
		LayoutParams params = currentView.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(currentView, 0, params, true);
		requestLayout();
		invalidate();
		if (indicator != null) {
			indicator.onSwitched(currentView, position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (currentView != null) {
			currentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (currentView != null) {
			currentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			moved = false;
			handler.removeCallbacks(flipRunnable);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				moved = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (!moved) {
				if (clickCallback != null && currentView != null) {
					clickCallback.onBannerClick(position);
				}
			} else if (dx < 0) {
				setSelection(position + 1);
			} else {
				setSelection(position - 1);
			}
			resumeAutoFlow();
			return true;
		case MotionEvent.ACTION_CANCEL:
			resumeAutoFlow();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void resumeAutoFlow() {
		if (autoFlow) {
			handler.removeCallbacks(flipRunnable);
			handler.postDelayed(flipRunnable, timeSpan);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(flipRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resumeAutoFlow();
	}
}
