// Stand-in for the Baidu SDK: something added to a BaiduMap (a marker or a polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;
	int zIndex;

	Overlay() {
	}

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}
}
