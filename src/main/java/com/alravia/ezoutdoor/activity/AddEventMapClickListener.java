/*
 * Map tap handler for the event map picker: a plain tap stores the tapped coordinate as the
 * activity's currentLatLng and calls its tryDownloadUpdate, while point-of-interest taps just
 * return false.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class AddEventMapClickListener implements BaiduMap.OnMapClickListener{

	final AddEventBaiduMapActivity activity;
	
	AddEventMapClickListener(AddEventBaiduMapActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onMapClick(LatLng latLng) {
		activity.currentLatLng = latLng;
		activity.tryDownloadUpdate();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

}
