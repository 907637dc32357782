/*
 * Image view that plays the rotate animation resource on demand and tracks whether it is running.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alravia.ezoutdoor.R;

public class RotateImageView extends ImageView {

	private Animation rotateAnimation;
	private boolean animating;

	public RotateImageView(Context context) {
		this(context, null);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
		animating = false;
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
		animating = false;
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
		animating = false;
	}

	/**
	 * Stopping first makes a repeated start restart the animation; both methods are synchronized
	 * on the view.
	 */
	public synchronized void startRotation() {
		stopRotation();
		startAnimation(rotateAnimation);
		animating = true;
	}

	public synchronized void stopRotation() {
		// When nothing is animating, nothing is cleared.
		if (animating) {
			clearAnimation();
			animating = false;
		}
	}
}
