/*
 * Marker click handler for the treasure map that chooses its action from the marker's extra-info
 * Bundle. A "treasure" entry makes that Treasure current and opens its prize info window. An
 * "address" entry moves activity.address to the marker and opens the address popup. Markers with
 * neither key are ignored, and false is returned in every case.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.alravia.ezoutdoor.model.Treasure;

class TreasureMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final AddTreasureBaiduMapActivity activity;
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The treasure key is checked first, so a marker carrying both keys is handled as a
        // treasure.
        if (marker.getExtraInfo().getSerializable("treasure") != null) {
            Treasure currentTreasure = (Treasure) marker
                    .getExtraInfo().getSerializable("treasure");
            activity.currentTreasure = currentTreasure;
            // Set before showPrizeView because its value is passed in.
            activity.isPrizeSet = true;
            activity.isNewAddress = true;
            // The -10 is the info window's y offset from the marker position.
            activity.infoWindow = new InfoWindow(activity.showPrizeView(currentTreasure, activity.isPrizeSet),
                    marker.getPosition(), -10);
            activity.baiduMap.showInfoWindow(activity.infoWindow);
        } else if (marker.getExtraInfo().getSerializable("address") != null) {
            activity.currentLatLng = marker.getPosition();
            activity.address.latitude = activity.currentLatLng.latitude;
            activity.address.longitude = activity.currentLatLng.longitude;
            activity.infoWindow = new InfoWindow(activity.showAddressPopup(), marker.getPosition(),
                    -10);
            activity.baiduMap.showInfoWindow(activity.infoWindow);
            // On this path isAddressEdited is set and isNewAddress is cleared, whereas the
            // treasure path sets isNewAddress.
            activity.isAddressEdited = true;
            activity.isNewAddress = false;
        }
        return false;
    }

    TreasureMarkerClickListener(AddTreasureBaiduMapActivity activity) {
        this.activity = activity;
    }
}
