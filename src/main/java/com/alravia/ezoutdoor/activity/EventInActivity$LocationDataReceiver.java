/*
 * Keeps the event activity's shared BDLocation in step with location broadcasts and reflects each
 * update on screen. Each broadcast may overwrite the location fields, then picks the status icon
 * from the location type and radius. When the activity is following the user, it also pushes the
 * location to the map's my-location layer.
 */
package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;

/**
 * Holds the activity so it can write into currentLocation and reach its views and map directly;
 * the activity creates and registers it with its map setup and unregisters it in onDestroy.
 */
public class EventInActivity$LocationDataReceiver extends BroadcastReceiver {
	final EventInActivity activity;

	public EventInActivity$LocationDataReceiver(EventInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The activity nulls mapView in onDestroy before unregistering, so a broadcast arriving in
		// between changes nothing here.
		if (this.activity.currentLocation == null
				|| this.activity.mapView == null)
			return;
		Bundle loationBundle = intent.getExtras();

		// Only a broadcast for the logged-in user overwrites the fields; any other user's
		// broadcast skips the copy but still refreshes the icon and map from the previously stored
		// values.
		if (loationBundle.getInt("userId") == this.activity.app.currentUser.id
				.intValue()) {
			this.activity.currentLocation.setTime(loationBundle
					.getString("time"));
			this.activity.currentLocation.setLatitude(loationBundle
					.getDouble("latitude"));
			this.activity.currentLocation.setLongitude(loationBundle
					.getDouble("longitude"));

			this.activity.currentLocation.setDirection(loationBundle
					.getFloat("direction"));
			this.activity.currentLocation.setAddrStr(loationBundle
					.getString("addr"));

			this.activity.currentLocation.setSatelliteNumber(loationBundle
					.getInt("satellite"));
			this.activity.currentLocation.setRadius(loationBundle
					.getFloat("radius"));

			this.activity.currentLocation.setSpeed(loationBundle
					.getFloat("speed"));
			this.activity.currentLocation.setLocType(loationBundle
					.getInt("locType"));
		}

		// Icon choice: type 61 with radius 20.0 or less gives one image, type 61 with radius 20.5
		// gives a second, and any other type gives a third.
		if (61 == this.activity.currentLocation.getLocType()) {
			if (this.activity.currentLocation.getRadius() <= 20.0F)
				this.activity.locationIcon
						.setImageResource(2130837885);
			else {
				this.activity.locationIcon
						.setImageResource(2130837883);
			}
		} else {
			this.activity.locationIcon.setImageResource(2130837884);
		}

		if (this.activity.followLocation) {
			this.activity.baiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							MyLocationConfiguration.LocationMode.NORMAL, true,
							null));
			// Built from currentLocation rather than the bundle, so the marker shows the last
			// stored fix even when this broadcast was skipped.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(this.activity.currentLocation.getRadius())
					.direction(this.activity.currentLocation.getDirection())
					.latitude(this.activity.currentLocation.getLatitude())
					.longitude(this.activity.currentLocation.getLongitude())
					.build();
			this.activity.baiduMap.setMyLocationData(locData);
		}
	}
}
