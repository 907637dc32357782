/*
 * A serializable record of a prize won in an event. It holds the event's id, name, city and end
 * time, the prize's id, name and type, and the winning user and time. Every accessor reads or
 * writes one field directly, so all values start null and nothing is validated.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

public class Intelligent implements Serializable {

	private static final long serialVersionUID = 6558841868835475116L;

	private Integer eventCityId;
	/**
	 * Both time fields are boxed Integers and may be null.
	 */
	private Integer eventEndTime;
	private String eventName;
	/**
	 * Spelled evnetId here and in getEvnetId and setEvnetId; any code that reads this value by
	 * name must use that same spelling.
	 */
	private Integer evnetId;
	private Integer prizeId;
	private String prizeName;
	/**
	 * A numeric code with no constants defined in this class.
	 */
	private Integer prizeType;
	private Integer userId;
	private Integer winTime;

	public Integer getEventCityId() {
		return eventCityId;
	}

	public Integer getEventEndTime() {
		return eventEndTime;
	}

	public String getEventName() {
		return eventName;
	}

	public Integer getEvnetId() {
		return evnetId;
	}

	public Integer getPrizeId() {
		return prizeId;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public Integer getPrizeType() {
		return prizeType;
	}

	public Integer getUserId() {
		return userId;
	}

	public Integer getWinTime() {
		return winTime;
	}

	public void setEventCityId(Integer eventCityId) {
		this.eventCityId = eventCityId;
	}

	public void setEventEndTime(Integer eventEndTime) {
		this.eventEndTime = eventEndTime;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setEvnetId(Integer evnetId) {
		this.evnetId = evnetId;
	}

	public void setPrizeId(Integer prizeId) {
		this.prizeId = prizeId;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public void setPrizeType(Integer prizeType) {
		this.prizeType = prizeType;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setWinTime(Integer winTime) {
		this.winTime = winTime;
	}

}
