package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z strip beside a list; touching or dragging over it reports the letter under the
 * finger each time it changes.
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnPathListener letterListener;
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnPathListener listener) {
		letterListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? 0xff3399ff : 0xff666666);
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * i + rowHeight * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			invalidate();
			return true;
		}
		int index = getHeight() <= 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
		if (index >= 0 && index < LETTERS.length && index != chosen) {
			chosen = index;
			if (letterListener != null) {
				letterListener.onPathPicked(LETTERS[index]);
			}
			invalidate();
		}
		return true;
	}
}
