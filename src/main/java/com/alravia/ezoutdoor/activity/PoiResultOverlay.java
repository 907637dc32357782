package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;

/**
 * Shows the POI search results of the competition lobby map; a tapped POI asks for its details.
 */
class PoiResultOverlay extends PoiOverlay {
	final CompetitionInActivity activity;

	PoiResultOverlay(CompetitionInActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public boolean onPoiClick(int index) {
		super.onPoiClick(index);
		PoiInfo info = getPoiResult().getAllPoi().get(index);
		this.activity.poiSearch.searchPoiDetail(new PoiDetailSearchOption()
				.poiUid(info.uid));
		return true;
	}
}
