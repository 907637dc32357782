/*
 * Map tap handler that stores the tapped point as the activity's location and then calls
 * tryDownloadUpdate. POI taps return false and are left unhandled.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class BaiduMapClickListener implements BaiduMap.OnMapClickListener {

    final ABaiduMapActivity activity;

    BaiduMapClickListener(ABaiduMapActivity abaidumapactivity) {
        this.activity = abaidumapactivity;
    }

    public void onMapClick(LatLng latlng) {
        this.activity.location = latlng;
        this.activity.tryDownloadUpdate();
    }

    public boolean onMapPoiClick(MapPoi mappoi) {
        return false;
    }
}
