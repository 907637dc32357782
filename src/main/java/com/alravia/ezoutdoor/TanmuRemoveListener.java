/*
 * Animation listener that, once a text view's animation ends, posts a TanmuViewRemover so the view
 * is taken out of the activity's contentLayout; the start and repeat callbacks do nothing.
 */
package com.alravia.ezoutdoor;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.TextView;

class TanmuRemoveListener implements Animation.AnimationListener {

	final TanmuActivity activity;
	private final TextView textView;
	
	TanmuRemoveListener(TanmuActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The new Handler binds to the calling thread's Looper, so removal runs on that thread
		// after this callback returns, not inside it.
		Handler myHandler = new Handler();
		myHandler.post(new TanmuViewRemover(this,textView));
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }
}
