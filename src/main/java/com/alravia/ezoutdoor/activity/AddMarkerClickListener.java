/*
 * Handles marker taps on the treasure-editing map by reading the marker's extra bundle and
 * preparing the activity's selection state. A marker carrying a "treasure" entry is treated as an
 * existing point, and one carrying only an "address" entry as a new one. Either way the activity's
 * confirm view is shown in an info window above the marker.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.alravia.ezoutdoor.model.Treasure;

class AddMarkerClickListener implements BaiduMap.OnMarkerClickListener{

	final AddBaiduMapActivity activity;
	
	AddMarkerClickListener(AddBaiduMapActivity addBaiduMapActivity) {
		activity = addBaiduMapActivity;
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		// The "treasure" key is checked first, so a marker bundle holding both keys always takes
		// this branch with isDeleted set to true.
		if(marker.getExtraInfo().getSerializable("treasure")!=null){
			Treasure treasure = (Treasure)marker.getExtraInfo().getSerializable("treasure");
			activity.selectedTreasure = treasure;
			activity.isDeleted = true;
			activity.hasNewPoint = true;
			// The treasure's Y coordinate is passed as latitude and X as longitude.
			activity.currentPoint = new LatLng(treasure.getPointY(),treasure.getPointX());
			activity.infoWindow = new InfoWindow(activity.buildConfirmView(treasure,activity.isDeleted),marker.getPosition(), -10);
			activity.baiduMap.showInfoWindow(activity.infoWindow);
		}else if(marker.getExtraInfo().getSerializable("address")!=null){
			Treasure treasure = (Treasure)marker.getExtraInfo().getSerializable("treasure");
			activity.selectedTreasure = treasure;
			activity.isDeleted = false;
			activity.hasNewPoint = true;
			activity.infoWindow = new InfoWindow(activity.buildConfirmView(treasure,activity.isDeleted),marker.getPosition(), -10);
			activity.baiduMap.showInfoWindow(activity.infoWindow);
			
		}
		// Returning false leaves the click unconsumed for any further map handling.
		return false;
	}
	
}
