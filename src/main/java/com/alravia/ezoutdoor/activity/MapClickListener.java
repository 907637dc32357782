/*
 * Toggles the add-treasure map between two states on each map tap, with flagPending recording
 * which state it is in. In the normal state a tap places a marker, creates a Treasure with the
 * tap's longitude as X and latitude as Y, and shows a confirm info window. The next tap clears the
 * map and redraws the activity's treasures.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.alravia.ezoutdoor.model.Treasure;

class MapClickListener implements BaiduMap.OnMapClickListener{
	final AddBaiduMapActivity activity;
	MapClickListener(AddBaiduMapActivity activity){
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng point) {
		// The map recentres on every tap, in either state.
		activity.moveToPoint(point);
		//设置已删除标识为false
		activity.isDeleted = false;
		
		if (!activity.flagPending) {
			//正常地图的处理
			//设置正常地图的标识
			activity.flagPending = true;
			//设置已添加新的点
			activity.hasNewPoint = true;
			//向地图的标识添加当前点
			activity.currentPoint = point;
			activity.addCurrentMarker();					
			//设置当前的探宝点			
			activity.selectedTreasure = new Treasure();
			activity.selectedTreasure.setPointX(activity.currentPoint.longitude);
			activity.selectedTreasure.setPointY(activity.currentPoint.latitude);

			//初始化信息窗口
			activity.infoWindow = new InfoWindow(activity.buildConfirmView(activity.selectedTreasure,activity.isDeleted), activity.currentPoint,-10);
			activity.baiduMap.showInfoWindow(activity.infoWindow);
		} else {
			//切换回正常地图
			activity.flagPending = false;
			// clear removes the pending marker and info window along with every other overlay,
			// which is why the treasures must be redrawn next.
			activity.baiduMap.clear();
			//添加探宝点和标识
			activity.refreshTreasures(activity.treasures);	
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// POI taps are left unconsumed, so they are not treated as plain map clicks here.
		return false;
	}
	
}
