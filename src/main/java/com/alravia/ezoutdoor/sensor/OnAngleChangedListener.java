/*
 * Receives the heading that OrientationMonitor reports after a change of more than one degree.
 */
package com.alravia.ezoutdoor.sensor;

public interface OnAngleChangedListener {
	public void onAngleChanged(float angle);
}
