/*
 * Reacts to the end of a marker drag on the add-treasure map. It recentres the map on the drop
 * point and appends that point to the activity's treasure points. When the marker carries a
 * treasure, it also moves that treasure to the new coordinates and refreshes the activity's
 * treasures. All state it touches lives on the AddBaiduMapActivity passed in.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.alravia.ezoutdoor.model.Treasure;

class AddMapDragListener implements BaiduMap.OnMarkerDragListener {

	final AddBaiduMapActivity activity;
	
	AddMapDragListener(AddBaiduMapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
		 LatLng ll = arg0.getPosition();
		 MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
		 activity.baiduMap.animateMapStatus(msu);
		 
		 activity.treasurePoints.add(ll);
		 
		 Bundle extraInfo = arg0.getExtraInfo();
		 
		 if (extraInfo.getSerializable("treasure") != null) {
			Treasure treasure = (Treasure)extraInfo.getSerializable("treasure");
			// Longitude is stored as X and latitude as Y.
			treasure.setPointX(ll.longitude);
			treasure.setPointY(ll.latitude);
			
			// The marker update is posted only when the activity has an event; the local refresh
			// and the new-point flag happen either way.
			if(activity.hasEvent){
				activity.postMarkerUpdate(treasure, 0);
			}
			
			activity.refreshTreasures(activity.treasures);
			activity.hasNewPoint = true;
		}

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

}
