/*
 * Draws expanding, fading green rings centred in the view. Each onDraw measures the view, draws
 * every circle, advances them all one step, and reports the newest circle's radius to the
 * OnTickListener. The circles list holds the rings oldest first.
 */
package com.alravia.ezoutdoor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

public class RippleView extends View {
    private LinkedList<RippleCircle> circles = null;

    private int density;

    private int width;

    private int height;

    private OnTickListener listener;

    public RippleView(Context context, OnTickListener onTickListener) {
        super(context);
        circles = new LinkedList<RippleCircle>();
        circles.add(new RippleCircle());
        listener = onTickListener;
    }

    private void drawCircles(Canvas canvas) {
        for (RippleCircle circle : circles) {
            circle.getPaint().setStrokeWidth(4 * density);
            canvas.drawCircle(width / 2, height / 2, circle.getRadius(),
                    circle.getPaint());
        }
    }

    private void updateCircles() {
        boolean canKeepFading = false;

        for (RippleCircle circle : circles) {
            circle.grow(3 * density);
            boolean stillFading = circle.fade(1);
            // Only the oldest circle decides removal, since it is the first to fade out.
            if (circle == circles.getFirst()) {
                canKeepFading = stillFading;
            }
        }

        // A new ring starts once the newest one passes a fifth of the width, for example a radius
        // above 216 in a 1080-wide view.
        if (circles.size() <= 0
                || circles.get(circles.size() - 1).getRadius() > (width / 5)) {
            RippleCircle circle = new RippleCircle();
            circles.add(circle);
        }

        // Drops the oldest ring after its fade reports that its alpha had already reached 0.
        if (!canKeepFading) {
            circles.remove(0);
        }
    }

    /**
     * Zeroes each ring's alpha, then restarts with a single fresh ring so the list is not left
     * empty for onDraw.
     */
    public void reset() {
        for (RippleCircle circle : circles) {
            circle.getPaint().setAlpha(0);
        }
        circles.clear();
        RippleCircle circle = new RippleCircle();
        circles.add(circle);
    }

    public LinkedList<RippleCircle> getMyCircles() {
        return circles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = this.getWidth();
        height = this.getHeight();

        // Scale factor from the width in 480-pixel steps, at least 1: a 1080-wide view gives 2 and
        // a 320-wide view gives 1. It scales both the stroke width and the growth per frame.
        density = ((width / 480) > 0) ? (width / 480) : 1;
        drawCircles(canvas);
        updateCircles();
        listener.onTick(circles.get(circles.size() - 1).getRadius());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
