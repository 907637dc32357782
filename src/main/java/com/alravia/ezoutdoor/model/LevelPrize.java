/*
 * A serializable prize for one level of an event. It holds the prize, its sponsor, its validity
 * window and how it is handed over. The class has no behavior: fields are reached only through
 * plain accessors and start null. The two PRIZE_TYPE codes are the values described by the comment
 * placed above them.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

public class LevelPrize implements Serializable {

	/**
	 * The only constructor, and it sets nothing, so every field starts null.
	 */
	public LevelPrize() {
	}

	private static final long serialVersionUID = 6370073322810828190L;

	// 1-邮递0-现场领取
	public static final String PRIZE_TYPE_LOCALE = "0";

	/**
	 * Like PRIZE_TYPE_LOCALE, this is a string code, so it must be compared with equals.
	 */
	public static final String PRIZE_TYPE_POST = "1";

	private String description;
	private Integer endTime;
	private Integer eventId;
	/**
	 * The field itself is named getPrizeType, which is why its accessors come out as
	 * getGetPrizeType and setGetPrizeType.
	 */
	private String getPrizeType;

	/**
	 * level and levelCount are boxed and can be null, so unboxing them without a check throws
	 * NullPointerException.
	 */
	private Integer level;
	private Integer levelCount;
	private Integer levelPrizeId;
	/**
	 * A nested PrizeAddress object that stays null until setPrizeAddress is called.
	 */
	private PrizeAddress prizeAddress;
	private Integer prizeId;
	private String prizeName;

	/**
	 * The validity window's end and start, both boxed Integers that are null when unset.
	 */
	private Integer prizeValidEndTime;
	private Integer prizeValidStartTime;

	/**
	 * Sponsor icon, name and link kept as plain strings with no checks.
	 */
	private String sponsorIcon;
	private String sponsorName;
	private String sponsorUrl;

	public String getDescription() {
		return description;
	}

	public Integer getEndTime() {
		return endTime;
	}

	public Integer getEventId() {
		return eventId;
	}

	public String getGetPrizeType() {
		return getPrizeType;
	}

	public Integer getLevel() {
		return level;
	}

	public Integer getLevelCount() {
		return levelCount;
	}

	public Integer getLevelPrizeId() {
		return levelPrizeId;
	}

	public PrizeAddress getPrizeAddress() {
		return prizeAddress;
	}

	public Integer getPrizeId() {
		return prizeId;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public Integer getPrizeValidEndTime() {
		return prizeValidEndTime;
	}

	public Integer getPrizeValidStartTime() {
		return prizeValidStartTime;
	}

	public String getSponsorIcon() {
		return sponsorIcon;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public String getSponsorUrl() {
		return sponsorUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public void setGetPrizeType(String getPrizeType) {
		this.getPrizeType = getPrizeType;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setLevelCount(Integer levelCount) {
		this.levelCount = levelCount;
	}

	public void setLevelPrizeId(Integer levelPrizeId) {
		this.levelPrizeId = levelPrizeId;
	}

	public void setPrizeAddress(PrizeAddress prizeAddress) {
		this.prizeAddress = prizeAddress;
	}

	public void setPrizeId(Integer prizeId) {
		this.prizeId = prizeId;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public void setPrizeValidEndTime(Integer prizeValidEndTime) {
		this.prizeValidEndTime = prizeValidEndTime;
	}

	public void setPrizeValidStartTime(Integer prizeValidStartTime) {
		this.prizeValidStartTime = prizeValidStartTime;
	}

	public void setSponsorIcon(String sponsorIcon) {
		this.sponsorIcon = sponsorIcon;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}

	public void setSponsorUrl(String sponsorUrl) {
		this.sponsorUrl = sponsorUrl;
	}

}
