/*
 * Shows a pop-up icon when a competition-map marker is tapped. The icon depends on the event
 * pattern. Patterns "0" and "3" read a sign-in line point from the marker's bundle. Patterns "1",
 * "4" and "5" read a treasure, and pattern "5" also opens a clue's detail.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.alravia.ezoutdoor.model.LinePoint;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.TreasureClue;

class MarkerClickHandler implements BaiduMap.OnMarkerClickListener {
	final CompetitioningActivity activity;

	MarkerClickHandler(CompetitioningActivity competitioningActivity) {
		activity = competitioningActivity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers without an extra bundle, such as the target marker added for message 3, are
		// skipped here.
		if(marker.getExtraInfo()==null){
			return false;
		}
		// Tapping the info window hides it again.
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindowHider(this);
		BitmapDescriptor bmp = null;
		if ("0".equals(this.activity.event.getEventPattern()) || "3".equals(this.activity.event.getEventPattern())) {
			LinePoint linePoint = (LinePoint) marker.getExtraInfo()
					.getSerializable("linePoint");
			if (linePoint != null) {
				bmp = CompetitioningActivity.accessBuildSigninIcon(this.activity, linePoint);
			}
		} else if ("1".equals(this.activity.event.getEventPattern())
				|| "4".equals(this.activity.event.getEventPattern())
				|| "5".equals(this.activity.event.getEventPattern())) {
			Treasure treasure = (Treasure) marker.getExtraInfo()
					.getSerializable("treasure");
			if (treasure != null) {
				bmp = CompetitioningActivity.accessBuildTreasureIcon(this.activity, treasure);
			}
			// In pattern "5" the clue detail is shown even when no treasure icon was built.
			if ("5".equals(this.activity.event.getEventPattern())) {
				TreasureClue treasureClueKey = (TreasureClue) marker.getExtraInfo().getSerializable("treasureClueKey");
				if (treasureClueKey != null) {
					CompetitioningActivity.accessShowClueDetail(this.activity, treasureClueKey);
				}
			}
		}

		// No info window appears if the pattern matched none of the cases or the expected bundle
		// entry was missing.
		if (bmp != null) {
			this.activity.infoWindow = new InfoWindow(bmp, marker.getPosition(), -20, listener);
			this.activity.baiduMap.showInfoWindow(this.activity.infoWindow);
		}
		// Returns false, so the click is not marked as consumed.
		return false;
	}
}
