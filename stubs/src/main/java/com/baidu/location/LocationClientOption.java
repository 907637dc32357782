// Stand-in for the Baidu SDK: options of the location client.
package com.baidu.location;

public class LocationClientOption {
	LocationMode mode = LocationMode.Hight_Accuracy;
	boolean needAddress;
	boolean needDeviceDirect;
	boolean openGps;
	String coorType = "gcj02";
	int scanSpan;
	String prodName;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; under 1000 the client reports once per start or request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
