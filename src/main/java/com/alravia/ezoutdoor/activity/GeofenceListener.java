/*
 * Receives geofence callbacks for the competition activity. On a trigger it walks the event line's
 * sign-in points and compares each point's name with the triggered fence's name. Exit events are
 * left unhandled.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.location.GeofenceClient;
import com.alravia.ezoutdoor.model.LinePoint;

public class GeofenceListener implements GeofenceClient.OnGeofenceTriggerListener {

	final CompetitioningActivity activity;

	public GeofenceListener(CompetitioningActivity competitioningActivity) {
		activity = competitioningActivity;
	}

	@Override
	public void onGeofenceExit(String geofenceName) {

	}

	@Override
	public void onGeofenceTrigger(String geofenceName) {
		for (LinePoint linePoint : this.activity.eventLine.signinLinePointLists) {
			if (linePoint.name.equals(geofenceName)) {

			}
		}
	}
}
