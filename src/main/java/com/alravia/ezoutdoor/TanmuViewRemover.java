/*
 * Runnable that removes its text view from the activity's contentLayout, reaching the activity
 * through the TanmuRemoveListener that posted it.
 */
package com.alravia.ezoutdoor;

import android.widget.TextView;

class TanmuViewRemover implements Runnable {
	final TanmuRemoveListener parent;
	private final TextView textView;

	TanmuViewRemover(TanmuRemoveListener parent, TextView textView) {
		this.parent = parent;
		this.textView = textView;
	}

	@Override
	public void run() {
		this.parent.activity.contentLayout.removeView(textView);
	}
}
