/*
 * POI overlay for the map activity; tapping a POI marker starts a detail search by uid through
 * activity.poiSearch, but only for POIs flagged hasCaterDetails.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;

class LocationPoiOverlay extends PoiOverlay{
	final IBaiduMapActivity activity;
	public LocationPoiOverlay(IBaiduMapActivity activity,BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}
	
	@Override
	public boolean onPoiClick(int index) {
		super.onPoiClick(index);
		PoiInfo poi = (PoiInfo)getPoiResult().getAllPoi().get(index);
		if (poi.hasCaterDetails) {
			activity.poiSearch.searchPoiDetail((new PoiDetailSearchOption())
					.poiUid(poi.uid));
		}
		// true reports the tap as handled, whether or not a detail search was started.
		return true;
	}
	
}
