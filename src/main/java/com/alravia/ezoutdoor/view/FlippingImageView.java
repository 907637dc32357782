/*
 * Implements an ImageView that spins endlessly around its vertical axis while it is attached,
 * visible and laid out. The attach, detach, size and visibility callbacks call startFlip and
 * stopFlip, and the animating flag makes repeated starts or stops do nothing.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class FlippingImageView extends ImageView {

    /**
     * True while a flip animation is attached, so a second start does not replace it.
     */
    private boolean animating;
    private FlipAnimation animation;

    public FlippingImageView(Context context) {
        super(context);
    }

    public FlippingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlippingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void startFlip() {
        // Needs a laid-out width so the pivot at half the width and height is real; for example,
        // 80x60 pivots at (40, 30). Each turn lasts 1000 ms and restarts without end.
        if(!animating && getWidth() > 0 && getVisibility() == View.VISIBLE) {
            animating = true;
            animation = new FlipAnimation(
                    getWidth() / 2f, getHeight() / 2f, FlipAxis.Y);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            this.setAnimation(animation);
        }
    }

    private void stopFlip() {
        if(animating) {
            animating = false;
            this.setAnimation(null);
            animation = null;
        }
    }

    public void restartFlip() {
        // Replays the existing animation object only; it does nothing when no flip is running.
        if(animating) {
            super.startAnimation(animation);
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFlip();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlip();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(w > 0) {
            // Stopping and then starting rebuilds the animation so the pivot uses the new center.
            stopFlip();
            startFlip();
        }
    }

    @Override protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor; startFlip still checks this view's own visibility and
        // width.
        if(visibility == View.INVISIBLE || visibility == View.GONE) {
            stopFlip();
        } else {
            startFlip();
        }
    }
}
