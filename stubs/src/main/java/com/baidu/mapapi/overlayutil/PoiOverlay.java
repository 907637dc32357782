// Stand-in for the Baidu SDK: one marker per place of a search result; a tap on one calls onPoiClick with its index.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {
	private PoiResult result;

	public PoiOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(PoiResult result) {
		this.result = result;
	}

	public PoiResult getPoiResult() {
		return result;
	}

	/** Called with the index of the tapped place in getPoiResult().getAllPoi(). */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = overlays.indexOf(marker);
		return index >= 0 && onPoiClick(index);
	}

	@Override
	List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		for (LatLng point : points()) {
			options.add(new MarkerOptions().position(point).zIndex(10));
		}
		return options;
	}

	@Override
	List<LatLng> points() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (result != null) {
			for (PoiInfo poi : result.getAllPoi()) {
				points.add(poi.location);
			}
		}
		return points;
	}
}
