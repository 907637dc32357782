// Stand-in for the Baidu SDK: one place found by a place search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String uid;
	public LatLng location;
	public boolean hasCaterDetails;
}
