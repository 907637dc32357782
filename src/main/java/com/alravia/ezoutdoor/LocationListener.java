/*
 * Receives location fixes through the BDLocationListener callback and sends each one three ways: a
 * log line, a broadcast of the application's locationIntent with the fix in a Bundle, and
 * field-by-field updates of the application's shared location object. It also seeds the
 * application cache's "city" entry the first time a non-null city arrives.
 */
package com.alravia.ezoutdoor;

import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener implements BDLocationListener {
	final BaseApplication application;

	public LocationListener(BaseApplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// Speed, satellite count, direction and address are logged only for GPS fixes, and address
		// and operator only for network fixes. Other location types log just the common fields.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		sb.append("\ncity : ").append(location.getCity());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\ndirection : ");
			sb.append(location.getDirection());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// 运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
		} 
		Log.i("BaiduLocationApiDem", sb.toString());
		Bundle bundle = new Bundle();
		bundle.putString("time", location.getTime());
		bundle.putDouble("latitude", location.getLatitude());
		bundle.putDouble("longitude", location.getLongitude());
		bundle.putString("addr", location.getAddrStr());
		bundle.putFloat("direction", location.getDirection());
		bundle.putFloat("speed", location.getSpeed());
		bundle.putInt("satellite", location.getSatelliteNumber());
		bundle.putFloat("radius", location.getRadius());
		bundle.putString("province", location.getProvince());
		bundle.putString("city", location.getCity());
		bundle.putInt("locType", location.getLocType());
		// userId is added only when the current user has an id, but currentUser itself must be
		// non-null here.
		if (this.application.currentUser.id != null) {
			bundle.putInt("userId", this.application.currentUser.id);
		}
		// The cache is written only while no city is stored, so the first non-null city is kept
		// and later cities do not replace it.
		if (this.application.cache.getAsString("city") == null && location.getCity() != null) {
			this.application.cache.put("city", location.getCity());
		}
		// putExtras merges into the same intent instance on every fix, so keys from earlier fixes
		// stay. For example, a userId from an earlier fix remains when the current id is null.
		this.application.locationIntent.putExtras(bundle);
		this.application.sendBroadcast(this.application.locationIntent);
		
		// Satellite count and location type go only into the broadcast, while the shared object
		// gets the other fields.
		this.application.location.province = location.getProvince();
		this.application.location.city = location.getCity();
		this.application.location.time = location.getTime();
		this.application.location.latitude = location.getLatitude();
		this.application.location.longitude = location.getLongitude();
		this.application.location.addr = location.getAddrStr();
		this.application.location.direction = location.getDirection();
		this.application.location.speed = location.getSpeed();
		this.application.location.radius = location.getRadius();
		
		
	}
}
