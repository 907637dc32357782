// Stand-in for the Baidu SDK: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	String address = "";
	final AddressComponent detail = new AddressComponent();

	ReverseGeoCodeResult() {
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}

	public static class AddressComponent {
		public String province = "";
		public String city = "";
		public String district = "";
	}
}
