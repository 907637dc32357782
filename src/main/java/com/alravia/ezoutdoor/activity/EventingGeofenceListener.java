/*
 * Receives geofence callbacks for EventingActivity. The exit callback has an empty body, and a
 * trigger walks the sign-in points of the activity's current line.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.location.GeofenceClient.OnGeofenceTriggerListener;
import com.alravia.ezoutdoor.model.LinePoint;

public class EventingGeofenceListener implements OnGeofenceTriggerListener {
    final EventingActivity activity;
    public EventingGeofenceListener(EventingActivity activity){
    	this.activity = activity;
    }
    
	@Override
	public void onGeofenceExit(String geofenceID) {

	}
	@Override
	public void onGeofenceTrigger(String geofenceID) {
		// activity.currentLine and its signinLinePointLists must be non-null when a fence fires.
		for(LinePoint linePoint:activity.currentLine.signinLinePointLists){
			linePoint.name.equals(geofenceID);
		}
	}

}
