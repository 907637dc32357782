// Stand-in for the Baidu SDK: a marker on the map with its icon and extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	Bundle extraInfo;
	boolean draggable;
	boolean visible;

	Marker() {
	}

	public LatLng getPosition() {
		return position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
