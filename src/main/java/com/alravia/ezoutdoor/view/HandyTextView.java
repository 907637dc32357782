/*
 * Implements a TextView that turns null text into an empty string before passing it to TextView,
 * so callers can pass null.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends TextView {

	public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context) {
		super(context);
	}

	@Override
	public void setText(CharSequence s, BufferType type) {
		// Every setText overload that reaches this method gets the null check.
		if (s==null) {
			s="";
		}
		super.setText(s, type);
	}

}
