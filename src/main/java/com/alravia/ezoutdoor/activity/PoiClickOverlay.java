/*
 * Adds POI-detail lookups to a POI overlay on the map activity.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;

class PoiClickOverlay extends PoiOverlay {
	final EBaiduMapActivity activity;

	public PoiClickOverlay(EBaiduMapActivity eBaiduMapActivity, BaiduMap baiduMap) {
		super(baiduMap);
		activity = eBaiduMapActivity;
	}

	@Override
	public boolean onPoiClick(int index) {
		super.onPoiClick(index);
		PoiInfo poi = getPoiResult().getAllPoi().get(index);
		// Only POIs flagged with catering details trigger a detail search by uid through the
		// activity's search object.
		if (poi.hasCaterDetails) {
			this.activity.poiSearch.searchPoiDetail((new PoiDetailSearchOption())
					.poiUid(poi.uid));
		}
		// Returning true marks the click as handled.
		return true;
	}
}
