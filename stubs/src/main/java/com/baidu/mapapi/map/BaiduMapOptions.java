// Stand-in for the Baidu SDK: options of a new MapView.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	MapStatus status;
	boolean zoomControlsEnabled = true;

	public BaiduMapOptions mapStatus(MapStatus status) {
		this.status = status;
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		this.zoomControlsEnabled = enabled;
		return this;
	}
}
