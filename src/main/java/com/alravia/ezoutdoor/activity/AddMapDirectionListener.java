/*
 * Receives angle updates from a sensor listener and, unless the activity's location mode is
 * compass, stores the angle as the activity's direction.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;

import com.alravia.ezoutdoor.sensor.OnAngleChangedListener;

class AddMapDirectionListener implements OnAngleChangedListener {
	final AddBaiduMapActivity activity;

	AddMapDirectionListener(AddBaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAngleChanged(float angle) {
		if (this.activity.locationMode != MyLocationConfiguration.LocationMode.COMPASS) {
			// The int cast truncates toward zero, so an angle of 123.9 is stored as 123.
			this.activity.direction = ((int) angle);
			new MyLocationData.Builder().accuracy(this.activity.currentLocation.getRadius())
					.direction(this.activity.direction).latitude(this.activity.currentLocation.getLatitude()).longitude(this.activity.currentLocation.getLongitude())
					.build();
		}
	}
}
