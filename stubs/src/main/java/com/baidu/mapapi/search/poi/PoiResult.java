// Stand-in for the Baidu SDK: one page of places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	final List<PoiInfo> pois = new ArrayList<PoiInfo>();

	PoiResult() {
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
