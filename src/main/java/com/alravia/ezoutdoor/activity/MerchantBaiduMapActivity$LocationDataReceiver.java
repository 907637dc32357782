/*
 * Receives location broadcasts for the merchant map. It copies each broadcast's extras into the
 * activity's currentLocation and shows that position as the map's own-location point. The map is
 * centred only on the first fix, while merchants are reloaded on every broadcast. It works by
 * writing the activity's package-private fields directly.
 */
package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

// 自定义定位消息广播接收器
public class MerchantBaiduMapActivity$LocationDataReceiver extends BroadcastReceiver {
	
	final MerchantBaiduMapActivity activity;

	public MerchantBaiduMapActivity$LocationDataReceiver(MerchantBaiduMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Drops broadcasts that arrive before the map view exists or after onDestroy has cleared
		// mapView.
		if (activity.currentLocation == null || activity.mapView == null) {
			return;
		}

		// Bundle getters return 0 or null for missing keys, so a broadcast without latitude and
		// longitude places the point at 0, 0.
		Bundle bundle = intent.getExtras();
		activity.currentLocation.setTime(bundle.getString("time"));
		activity.currentLocation.setLatitude(bundle.getDouble("latitude"));
		activity.currentLocation.setLongitude(bundle.getDouble("longitude"));
		activity.currentLocation.setDirection(bundle.getFloat("direction"));
		activity.currentLocation.setAddrStr(bundle.getString("addr"));
		activity.currentLocation.setRadius(bundle.getFloat("radius"));
		activity.currentLocation.setSpeed(bundle.getFloat("speed"));

		// Also keeps target in step with the newest fix, for use by reverse geocoding.
		activity.target = new LatLng(activity.currentLocation.getLatitude(),
				activity.currentLocation.getLongitude());
		activity.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(activity.currentLocation.getRadius())
				.direction(activity.currentLocation.getDirection())
				.latitude(activity.currentLocation.getLatitude())
				.longitude(activity.currentLocation.getLongitude()).build();
		activity.baiduMap.setMyLocationData(locData);
		// The flag is cleared before the move, so only the first broadcast re-centres the map.
		// moveToLocation reads app.location, not this bundle.
		if (activity.firstLocation) {
			activity.firstLocation = false;
			activity.moveToLocation();
		}

		// Runs on every broadcast, so each location update triggers a fresh merchant load.
		activity.loadMerchants();
	}
}
