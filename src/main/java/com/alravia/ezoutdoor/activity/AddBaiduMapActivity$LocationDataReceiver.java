/*
 * Receives location broadcasts and mirrors them onto the owning map screen. Each broadcast's
 * extras are copied field by field into the activity's shared currentLocation. When the
 * locate-mode button is enabled, the fix is then pushed to the map as the my-location data and
 * copied into currentLatitude and currentLongitude, which the add-treasure action reads. The first
 * fix handled this way also pans the map to the event position and resets the location mode to
 * normal.
 */
package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class AddBaiduMapActivity$LocationDataReceiver extends
		BroadcastReceiver {

	final AddBaiduMapActivity activity;

	public AddBaiduMapActivity$LocationDataReceiver(
			AddBaiduMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before the map view exists, or after onDestroy has set it to
		// null, are dropped.
		if (this.activity.currentLocation == null
				|| this.activity.mapView == null) {
			return;
		}
		Bundle extra = intent.getExtras();
		this.activity.currentLocation.setTime(extra.getString("time"));
		this.activity.currentLocation.setLatitude(extra.getDouble("latitude"));
		this.activity.currentLocation.setLongitude(extra.getDouble("longitude"));
		this.activity.currentLocation.setDirection(extra.getFloat("direction"));
		this.activity.currentLocation.setAddrStr(extra.getString("addr"));
		this.activity.currentLocation.setSatelliteNumber(extra
				.getInt("satellite"));
		this.activity.currentLocation.setRadius(extra.getFloat("radius"));
		this.activity.currentLocation.setSpeed(extra.getFloat("speed"));
		this.activity.currentLocation.setLocType(extra.getInt("locType"));

		if (this.activity.locateModeButton.isEnabled()) {
			// Compass mode is switched back to normal before the configuration is applied, with
			// overlook reset to 0 and scroll gestures re-enabled.
			if (this.activity.locationMode == MyLocationConfiguration.LocationMode.COMPASS) {
				this.activity.locationMode = MyLocationConfiguration.LocationMode.NORMAL;
				this.activity.setOverlook(0);
				this.activity.baiduMap.getUiSettings().setScrollGesturesEnabled(
						true);
			}
			this.activity.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					this.activity.locationMode, true, null));

			// The heading from the activity's direction field wins when it is 0 or more; its
			// initial value of -1 makes the broadcast's own direction apply, e.g. -1 uses the
			// broadcast direction while 90 keeps 90.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(this.activity.currentLocation.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(
							this.activity.direction >= 0 ? this.activity.direction
									: this.activity.currentLocation
											.getDirection())
					.latitude(this.activity.currentLocation.getLatitude())
					.longitude(this.activity.currentLocation.getLongitude())
					.build();

			this.activity.baiduMap.setMyLocationData(locData);

			// On the first handled fix the camera pans to the event's coordinates, not to the
			// user's position.
			if (this.activity.firstLocation) {
				this.activity.firstLocation = false;
				MapStatusUpdate msu = MapStatusUpdateFactory
						.newLatLng((new LatLng(this.activity.event
								.getLatitude(), this.activity.event
								.getLongitude())));
				this.activity.baiduMap.animateMapStatus(msu);
				this.activity.locationMode = MyLocationConfiguration.LocationMode.NORMAL;
				this.activity.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
						this.activity.locationMode, true, null));

			}

			this.activity.currentLatitude = this.activity.currentLocation
					.getLatitude();
			this.activity.currentLongitude = this.activity.currentLocation
					.getLongitude();
		}
	}
}
