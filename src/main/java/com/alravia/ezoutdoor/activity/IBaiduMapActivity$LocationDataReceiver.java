/*
 * Receives location broadcasts and applies each one to the map activity it was built with. It
 * copies the reported fix into the activity's shared currentLocation. For the user's own fix it
 * also updates the address label and city; for anyone else it starts a reverse geocode whose
 * callback fills those in later. Unless the activity is showing a fixed point, it then moves the
 * location layer to the fix and centres the map on the first one.
 */
package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * Holds a direct reference to the activity so it can read and write that activity's
 * package-private map fields.
 */
public class IBaiduMapActivity$LocationDataReceiver extends BroadcastReceiver {
	final IBaiduMapActivity activity;
	
	public IBaiduMapActivity$LocationDataReceiver(IBaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		// mapView becomes null in the activity's onDestroy, so a broadcast arriving after teardown
		// is dropped here.
		if(activity.currentLocation == null||activity.mapView == null)
			return;
		Bundle bundle = data.getExtras();
		int userId = bundle.getInt("userId");
		activity.currentLocation.setTime(bundle.getString("time"));
		activity.currentLocation.setLatitude(bundle.getDouble("latitude"));
		activity.currentLocation.setLongitude(bundle.getDouble("longitude"));
		activity.currentLocation.setDirection(bundle.getFloat("direction"));
		//如果是自己的位置
		if(userId == activity.app.currentUser.id){
			activity.currentLocation.setAddrStr(bundle.getString("addr"));
			activity.currentLocation.setSatelliteNumber(bundle.getInt("satellite"));
			activity.currentLocation.setRadius(bundle.getFloat("radius"));
			activity.currentLocation.setSpeed(bundle.getFloat("speed"));
			
			//地址信息更新上地图
			activity.currentAddress = bundle.getString("addr");
			activity.addressView.setText(activity.currentAddress);
			//所在城市
			activity.currentCity = activity.app.location.city;
		}else{
			//好友的位置,反向地址解析
			IBaiduMapActivity.reverseGeocodeFor(activity, bundle.getDouble("latitude"),bundle.getDouble("longitude"));
		}

		// Type 2 keeps showing its fixed point; the report only feeds searches and routes.
		if (activity.requestType == 2)
			return;
		// Each report switches the layer back to FOLLOWING with the default icon, whatever mode
		// updateMyLocation set earlier.
		activity.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(LocationMode.FOLLOWING, true, null));
		MyLocationData locData = new MyLocationData.Builder()
		.accuracy(activity.currentLocation.getRadius())
		.direction(activity.currentLocation.getDirection())
		.latitude(activity.currentLocation.getLatitude())
		.longitude(activity.currentLocation.getLongitude()).build();
		activity.baiduMap.setMyLocationData(locData);
		// firstLocation is shared with updateMyLocation, so only the first fix from either source
		// recentres the map; later fixes move just the marker.
		if (activity.firstLocation) {
			activity.firstLocation = false;
			LatLng ll = new LatLng(activity.currentLocation.getLatitude(),
					activity.currentLocation.getLongitude());
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
			activity.baiduMap.animateMapStatus(msu);
		}
	} 
}
