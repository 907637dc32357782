/*
 * Draws one dot per item of the attached ViewFlow, taking the count from the flow's side buffer.
 * Every dot is outlined, and the dot at the switched position, taken modulo that count, is also
 * filled. ViewFlow drives the row through setViewFlow and onSwitched. Each switch makes the row
 * visible again and, when fadeOutTime is above zero, starts a fade task or resets the one already
 * running.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * Row of dots under a ViewFlow, one per real item, with the current one filled. With a fade-out
 * time set, the row fades away that many milliseconds after each switch.
 */
public class CircleFlowIndicator extends View implements FlowContainer {

	private ViewFlow viewFlow;
	private int current;
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	/**
	 * Milliseconds before the fade; at 0 or below, onSwitched starts no fade task and the row
	 * stays visible.
	 */
	int fadeOutTime = 0;
	Animation animation;
	/**
	 * Hides the row when the fade animation ends; the next onSwitched makes it visible again.
	 */
	final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};
	private IndicatorFadeTask fadeTask;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Dot radius of 4 dp in pixels; dot centres sit 4 radii apart, so each gap equals one
		// diameter.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		inactivePaint.setStyle(Paint.Style.STROKE);
		inactivePaint.setColor(0xffffffff);
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(0xffffffff);
	}

	@Override
	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		invalidate();
	}

	@Override
	public void setBounds(int l, int t, int r, int b) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		setVisibility(View.VISIBLE);
		if (fadeOutTime > 0) {
			// A task that is still running is reset, not joined by a second one.
			if (fadeTask != null && fadeTask.running) {
				fadeTask.reset();
			} else {
				fadeTask = new IndicatorFadeTask(this);
				fadeTask.execute();
			}
		}
		invalidate();
	}

	private int getCount() {
		// The side buffer, floored at 0, is the dot count; with no flow attached the count is 0
		// and onDraw draws nothing.
		return viewFlow == null ? 0 : Math.max(viewFlow.getSideBuffer(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Each dot takes 4 radii of width, plus one pixel; the height is one dot plus two pixels,
		// inside the padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 4 * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = 4 * radius;
		// Centres the row. For example, with a 100 px width, a radius of 4 and 3 dots, the step is
		// 16 and the first centre is (100 - 48) / 2 + 8 = 34, giving centres at 34, 50 and 66.
		float left = (getWidth() - count * step) / 2f + step / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, inactivePaint);
		}
		// Positions keep growing as the flow turns, so the remainder wraps them onto a real dot.
		canvas.drawCircle(left + (current % count) * step, cy, radius, activePaint);
	}
}
