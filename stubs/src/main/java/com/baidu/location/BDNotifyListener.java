// Stand-in for the Baidu SDK: a position alert; LocationClient calls onNotify when a fix comes within the radius of the set point.
package com.baidu.location;

public class BDNotifyListener {
	double latitude;
	double longitude;
	float radius;
	/** Whether the last fix was inside the radius: the alert comes once on each entry. */
	boolean inside;

	public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public void onNotify(BDLocation location, float distance) {
	}
}
