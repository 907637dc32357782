/*
 * POI overlay whose marker taps start a detail search for the tapped point through the activity's
 * poiSearch.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;

class EventInPoiOverlay extends PoiOverlay {

	final EventInActivity activity;

	public EventInPoiOverlay(EventInActivity activity, BaiduMap arg0) {
		super(arg0);

		this.activity = activity;
	}

	@Override
	public boolean onPoiClick(int arg0) {
		super.onPoiClick(arg0);
		// The click index selects the entry in the overlay's current result list, and that entry's
		// uid keys the detail search.
		PoiInfo info = getPoiResult().getAllPoi().get(arg0);

		activity.poiSearch.searchPoiDetail(new PoiDetailSearchOption()
				.poiUid(info.uid));

		// Returning true reports the click as handled.
		return true;
	}

}
