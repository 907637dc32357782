/*
 * After each map pan or zoom ends, stores the new zoom level in the activity and reloads
 * merchants. LoadMerchantsTask reads that zoom level to choose its radius and page size.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MerchantMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final private MerchantBaiduMapActivity activity;
	
	MerchantMapStatusListener(MerchantBaiduMapActivity act){
		activity=act;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {

		activity.zoomLevel = activity.baiduMap.getMapStatus().zoom;
		activity.loadMerchants();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}
}
