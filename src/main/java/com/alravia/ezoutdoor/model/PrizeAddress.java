package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * Where a prize is collected: an offline address with its position, or an online address.
 */
public class PrizeAddress implements Serializable {
	private static final long serialVersionUID = 1L;

	private String address;
	private String onlineAddress;
	private double longitude;
	private double latitude;

	public String getAddress() {
		return address;
	}

	public String getOnlineAddress() {
		return onlineAddress;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
