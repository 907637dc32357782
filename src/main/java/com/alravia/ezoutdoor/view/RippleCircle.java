/*
 * One ripple ring: a green anti-aliased outline that starts at radius 20 and full alpha, grows
 * through grow and fades through fade.
 */
package com.alravia.ezoutdoor.view;

import android.graphics.Color;
import android.graphics.Paint;

public class RippleCircle {
    private int alpha = 255;
    private int radius = 20;
    private Paint paint = new Paint();

    public RippleCircle() {
        paint.setAlpha(alpha);
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Returns false only once alpha is already at or below 0; starting from 255 and fading by 1,
     * the 256th call is the first to return false.
     */
    public boolean fade(int amount) {
        if (alpha <= 0) {
            return false;
        }

        alpha = alpha - amount;
        paint.setAlpha(alpha);

        return true;
    }

    public Paint getPaint() {
        return paint;
    }

    public void grow(int amount) {
        this.radius += amount;
    }
}
