/*
 * Listens to the orientation sensor and forwards its heading, values[0], to a single listener.
 * start looks up the sensor manager and sensor and registers at UI rate, doing nothing if either
 * is missing. setListener must come first, since events use the listener without a check. stop
 * needs start to have run first.
 */
package com.alravia.ezoutdoor.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationMonitor implements SensorEventListener {
	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	private OnAngleChangedListener listener;
	private float lastAngle;

	public OrientationMonitor(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public void start() {
		// 获得传感器管理器
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			// 获得方向传感器
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}

		// 注册
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void setListener(OnAngleChangedListener l) {
		this.listener = l;
	}

	// 注销
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 接口方向感应器
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// 获得x轴的旋转簇
			float x = event.values[0];
			// Only jumps of more than one degree are reported: 10.0 to 10.8 is dropped and 10.0 to
			// 11.5 is sent. lastAngle starts at 0 and updates on every event, so steady drift
			// below one degree per event is never reported.
			if (Math.abs(x - lastAngle) > 1) {
				listener.onAngleChanged(x);
			}
			lastAngle = x;
		}

	}
}
