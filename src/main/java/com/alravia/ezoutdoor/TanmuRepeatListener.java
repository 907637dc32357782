/*
 * Animation listener that, whenever an animation ends, re-attaches its stored animation to the
 * text view and starts it at once; if the stored animation is the one being listened to, it keeps
 * looping.
 */
package com.alravia.ezoutdoor;

import android.view.animation.Animation;
import android.widget.TextView;

class TanmuRepeatListener implements Animation.AnimationListener {

	final TanmuActivity activity;
	private final TextView textView;
	private final Animation animation;
	
	TanmuRepeatListener(TanmuActivity activity, TextView textView, Animation animation) {
		this.activity = activity;
		this.textView = textView;
		this.animation = animation;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		textView.setAnimation(this.animation);
		this.animation.startNow();
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }
}
