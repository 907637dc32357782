/*
 * Hides the map's info window when it is tapped, reaching the map through the marker handler's
 * activity.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowHider implements InfoWindow.OnInfoWindowClickListener {
	final MarkerClickHandler markerHandler;

	InfoWindowHider(MarkerClickHandler startmakerClickListener) {
		markerHandler = startmakerClickListener;
	}

	@Override
	public void onInfoWindowClick() {
		this.markerHandler.activity.baiduMap.hideInfoWindow();
	}
}
