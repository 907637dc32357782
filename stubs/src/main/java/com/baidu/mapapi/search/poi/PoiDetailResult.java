// Stand-in for the Baidu SDK: the details of one place.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	String name = "";
	String address = "";

	PoiDetailResult() {
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
