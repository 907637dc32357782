package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.alravia.ezoutdoor.model.LinePoint;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.TreasureClue;

/**
 * Shows an info window for a tapped line point or treasure marker of the competition lobby map,
 * and opens the content of a tapped clue marker. Tapping the window hides it.
 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener,
		InfoWindow.OnInfoWindowClickListener {
	final CompetitionInActivity activity;

	MarkerClickListener(CompetitionInActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.getExtraInfo() == null) {
			return false;
		}
		BitmapDescriptor bmp = null;
		LinePoint linePoint = (LinePoint) marker.getExtraInfo().getSerializable("linePoint");
		Treasure treasure = (Treasure) marker.getExtraInfo().getSerializable("treasure");
		TreasureClue clue = (TreasureClue) marker.getExtraInfo().getSerializable("treasureClueKey");
		if (linePoint != null) {
			bmp = this.activity.createLinePointIcon(linePoint);
		} else if (treasure != null) {
			bmp = this.activity.createTreasureIcon(treasure);
		} else if (clue != null) {
			this.activity.openClueContent(clue);
		}
		if (bmp != null) {
			this.activity.infoWindow = new InfoWindow(bmp, marker.getPosition(), -20, this);
			this.activity.baiduMap.showInfoWindow(this.activity.infoWindow);
		}
		return false;
	}

	@Override
	public void onInfoWindowClick() {
		this.activity.baiduMap.hideInfoWindow();
	}
}
