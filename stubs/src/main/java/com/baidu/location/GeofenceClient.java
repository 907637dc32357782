// Stand-in for the Baidu SDK: keeps its trigger listeners; no geofence ever triggers.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GeofenceClient {
	private final List<OnGeofenceTriggerListener> listeners = new ArrayList<OnGeofenceTriggerListener>();

	public GeofenceClient(Context context) {
	}

	public void registerGeofenceTriggerListener(OnGeofenceTriggerListener listener) {
		listeners.add(listener);
	}

	public interface OnGeofenceTriggerListener {
		void onGeofenceExit(String geofenceId);

		void onGeofenceTrigger(String geofenceId);
	}
}
