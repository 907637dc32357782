/*
 * Map tap handler for the add-treasure screen that toggles between placing a new treasure and
 * discarding it. The activity's isNewPrize flag holds the toggle. A tap while it is false marks a
 * new prize and address, records the point, adds a marker and opens an info window for a fresh
 * Treasure. The next tap clears the map and redraws the saved treasures.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.alravia.ezoutdoor.model.Treasure;

class AddTreasureMapClickListener implements BaiduMap.OnMapClickListener {

    final AddTreasureBaiduMapActivity activity;

    AddTreasureMapClickListener(final AddTreasureBaiduMapActivity activity) {
        this.activity = activity;

    }

    public void onMapClick(LatLng latlng) {
        this.activity.animateMapTo(latlng);
        AddTreasureBaiduMapActivity addTreasureBaiduMapActivity = this.activity;
        AddTreasureBaiduMapActivity addTreasureBaiduMapActivity2 = this.activity;
        // Every tap resets isPrizeSet, so the info window built below is always made with it
        // false.
        addTreasureBaiduMapActivity.isPrizeSet = false;
        if (!this.activity.isNewPrize) {
            addTreasureBaiduMapActivity2 = this.activity;
            addTreasureBaiduMapActivity = this.activity;
            addTreasureBaiduMapActivity2.isNewPrize = true;
            addTreasureBaiduMapActivity.isNewAddress = true;
            this.activity.currentLatLng = latlng;
            this.activity.addCurrentMarker();
            this.activity.currentTreasure = new Treasure();
            // Longitude goes to pointX and latitude to pointY; a tap at 39.9 N, 116.4 E stores x
            // 116.4 and y 39.9.
            this.activity.currentTreasure.setPointX(this.activity.currentLatLng.longitude);
            this.activity.currentTreasure.setPointY(this.activity.currentLatLng.latitude);
            // The -10 is the info window's vertical pixel offset from the tapped point.
            this.activity.infoWindow = new InfoWindow(this.activity.showPrizeView(this.activity.currentTreasure, this.activity.isPrizeSet), latlng, -10);
            this.activity.baiduMap.showInfoWindow(this.activity.infoWindow);
        } else {
            this.activity.isNewPrize = false;
            // clear removes the marker and the info window along with every other overlay, so the
            // saved treasures have to be redrawn next.
            this.activity.baiduMap.clear();
            this.activity.refreshTreasures(this.activity.treasures);
        }
    }

    public boolean onMapPoiClick(MapPoi mappoi) {
        return false;
    }
}
