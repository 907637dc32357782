/*
 * Feeds sensor angle updates into the map's own-location marker. Unless the location mode is
 * compass, it stores the angle as an int and pushes a location record that combines it with the
 * last known position.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;

import com.alravia.ezoutdoor.sensor.OnAngleChangedListener;

class CompassDirectionListener implements OnAngleChangedListener {
	final CompetitioningActivity activity;

	CompassDirectionListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAngleChanged(float angle) {
		if (this.activity.locationMode != MyLocationConfiguration.LocationMode.COMPASS) {
			this.activity.compassDirection = ((int) angle);
			// currentLocation must be set before angles arrive, since its radius, latitude and
			// longitude are read here.
			MyLocationData locData = new MyLocationData.Builder().accuracy(this.activity.currentLocation.getRadius()).direction(this.activity.compassDirection)
					.latitude(this.activity.currentLocation.getLatitude()).longitude(this.activity.currentLocation.getLongitude()).build();

			this.activity.baiduMap.setMyLocationData(locData);
		}
	}
}
