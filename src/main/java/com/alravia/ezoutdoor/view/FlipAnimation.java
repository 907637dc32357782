package com.alravia.ezoutdoor.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * One full turn of the view about the given axis through (centerX, centerY).
 */
class FlipAnimation extends Animation {

	private final float centerX;
	private final float centerY;
	private final FlipAxis axis;
	private final Camera camera = new Camera();

	FlipAnimation(float centerX, float centerY, FlipAxis axis) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.axis = axis;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 360f * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		if (axis == FlipAxis.Y) {
			camera.rotateY(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
