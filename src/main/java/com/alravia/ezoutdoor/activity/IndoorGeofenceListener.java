/*
 * Meets the geofence trigger interface for EventingIndoorActivity. Both callbacks have empty
 * bodies, so entering or leaving a fence causes no action here.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.location.GeofenceClient.OnGeofenceTriggerListener;

public class IndoorGeofenceListener implements OnGeofenceTriggerListener {
    final EventingIndoorActivity activity;
    public IndoorGeofenceListener(EventingIndoorActivity activity){
    	this.activity = activity;
    }
    
	@Override
	public void onGeofenceExit(String geofenceID) {

	}
	@Override
	public void onGeofenceTrigger(String geofenceID) {

	}

}
