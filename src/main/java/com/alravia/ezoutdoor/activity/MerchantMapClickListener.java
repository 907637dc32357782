/*
 * Makes a tapped map point the activity's target and starts reverse geocoding it. POI taps return
 * false and are not handled here.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MerchantMapClickListener implements BaiduMap.OnMapClickListener {
	final private MerchantBaiduMapActivity activity;
	
	MerchantMapClickListener(MerchantBaiduMapActivity act){
		activity=act;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		activity.target = arg0;
		activity.reverseGeocode();

	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}
}
