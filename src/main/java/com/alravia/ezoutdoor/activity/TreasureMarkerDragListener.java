/*
 * Drag handler for treasure-map markers, where only the end of a drag does any work. It pans the
 * map to the drop point. For a marker with a "treasure" entry, it writes the point into that
 * Treasure, with pointX as longitude and pointY as latitude. For any other marker, it writes the
 * point into activity.address and requests reverse geocoding. Both paths redraw activity.treasures
 * and set a change flag.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.alravia.ezoutdoor.model.Treasure;

class TreasureMarkerDragListener implements BaiduMap.OnMarkerDragListener {

    final AddTreasureBaiduMapActivity activity;
    @Override
    public void onMarkerDrag(Marker marker) {
        // 拖拽中
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // 拖拽结束
        LatLng currentLocation = marker.getPosition();
        // The map is centred on the drop point before the marker is classified, so every drag end
        // pans the map.
        MapStatusUpdate treasureMapStatus = MapStatusUpdateFactory.newLatLng(currentLocation);
        activity.baiduMap.animateMapStatus(treasureMapStatus);
        Bundle bundle = marker.getExtraInfo();
        if(bundle.getSerializable("treasure") != null) {
            Treasure currentTreasure = (Treasure) bundle.getSerializable("treasure");
            currentTreasure.setPointX(currentLocation.longitude);
            currentTreasure.setPointY(currentLocation.latitude);
            // handleTreasureAction with action 0 runs only in event mode. Otherwise only the
            // Treasure object and the flags change.
            if (activity.isEventMode)
                activity.handleTreasureAction(currentTreasure, 0); // update treasure location
            activity.refreshTreasures(activity.treasures);
            activity.isNewAddress = true;
        }
        else {
            // Every marker without a "treasure" entry takes this branch, address markers included.
            activity.address.latitude = currentLocation.latitude;
            activity.address.longitude = currentLocation.longitude;
            activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLocation));

            activity.refreshTreasures(activity.treasures);

            activity.isAddressEdited = true;
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // 开始拖拽
    }

    TreasureMarkerDragListener(AddTreasureBaiduMapActivity activity) {
        this.activity = activity;
    }
}
