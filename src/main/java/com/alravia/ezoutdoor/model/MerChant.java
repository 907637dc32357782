package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * A merchant near the user, as the queryNearbyMerchant call returns it (filled by Gson).
 */
public class MerChant implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String mobileCode;
	private String url;
	private String contact;
	private String address;
	/** Image path relative to ServerApi.ossUrl. */
	private String image;
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public String getMobileCode() {
		return mobileCode;
	}

	public String getUrl() {
		return url;
	}

	public String getContact() {
		return contact;
	}

	public String getAddress() {
		return address;
	}

	public String getImage() {
		return image;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
