package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * Keeps activity.zoomLevel in step with the map after each pan or zoom finishes. The zoom is read
 * from baiduMap, not from the passed status.
 */
class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    final ABaiduMapActivity activity;
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // 在地图状态改变前发生
    }
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // 在地图状态改变后
        activity.zoomLevel = activity.baiduMap.getMapStatus().zoom;
    }

    MapStatusListener(ABaiduMapActivity activity) {
        this.activity = activity;
    }
}
