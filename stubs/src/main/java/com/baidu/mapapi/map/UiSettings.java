// Stand-in for the Baidu SDK: gesture settings of a map.
package com.baidu.mapapi.map;

public class UiSettings {
	boolean scrollGesturesEnabled = true;

	UiSettings() {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}
}
