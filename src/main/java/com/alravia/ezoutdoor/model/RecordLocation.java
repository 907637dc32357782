/*
 * Holds one stored position sample for a user on an event route. The afinal annotations map it to
 * the SQLite table RecordLocation, with id as its key column.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 记录用户的位置信息
 */

@Table(name="RecordLocation")
public class RecordLocation implements Serializable {

	private static final long serialVersionUID = 4488363636977855605L;

	/**
	 * Boxed, so an object that has not been saved can leave the key null; neither constructor sets
	 * it.
	 */
	@Id(column = "id" )
	public Integer id;

	public int eventId;
	public int lineId;
	public int userId;

	/**
	 * Latitude and longitude are kept as strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	public String latitude;
	public String longitude;


	public RecordLocation() {
	}

	/**
	 * Fills every column except id; the arguments go in the order event, route, user, then
	 * latitude and longitude.
	 */
	public RecordLocation(int eventId, int lineId, int userId, String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.userId = userId;
		this.eventId = eventId;
		this.lineId = lineId;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getEventId() {
		return eventId;
	}

	public Integer getId() {
		return id;
	}

	public String getLatitude() {
		return latitude;
	}

	public int getLineId() {
		return lineId;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getUserId() {
		return userId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
