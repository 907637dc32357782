/*
 * Serializable place record: free-text address, coordinates, and province, city and district
 * strings that start empty instead of null.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

public class Address implements Serializable {

	private static final long serialVersionUID = 5151698682556599489L;
	public String address;
	public double longitude;
	public double latitude;

	public String province = "";
	public String city = "";
	public String district = "";

	public Address() {
		this.address = "";
	}
}
