/*
 * Serializable data holder for one prize-winner record. It links a winner to an event, an event
 * rule, a prize level, a user and a line, and carries rank, timeConsuming, completionTime, batch,
 * a delivery address and a treasure-record list. Ids and their related objects sit side by side,
 * such as levelPrizeId next to levelPrize and userId next to user, and nothing here keeps the
 * pairs in step. Beyond getters and setters the class has no logic.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

public class Winners  implements Serializable {
	
	/**
	 * The two values isGet is expected to hold; isGet is a String, so compare with equals rather
	 * than ==.
	 */
	public static final String GET = "1";
	public static final String NO_GET = "0";
	/**
	 * Strings equal to the names of the winnerIdentify and winnerId fields, usable as keys
	 * wherever those fields are looked up by name.
	 */
	public static final String WINNERID_IDENTIFY = "winnerIdentify";
	public static final String WINNERID = "winnerId";
	
	/**
	 * Java serialization checks this id when reading; changing it makes Winners objects serialized
	 * earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4842192412038210311L;

	private Integer winnerId;
	
	private Integer eventRulesId;
	
	/**
	 * 一等奖，二等奖等
	 */
	private LevelPrize levelPrize;
	
	private Integer levelPrizeId;
	
	private String winnerIdentify;
	
	/**
	 * 1-获奖，0-未获奖
	 */
	private String isGet;
	
	private Integer userId;
	
	/**
	 * Serializing a Winners whose user, event, levelPrize or treasureRecordVOList is non-null
	 * needs those types to be Serializable too, or writeObject throws NotSerializableException.
	 */
	private User user;
	
	private Integer lineId;
	
	private Event event;
	
	/**
	 * Primitive, so an unset count reads as 0 rather than null, unlike the Integer fields around
	 * it.
	 */
	private int totalCount;
	
	private Integer eventId;

	private Integer rank;

	private Integer timeConsuming;

	private Integer completionTime;

	private Integer batch;
	/**
	 * 签收人地址
	 */
	private String getPrizeAddress;
	
	private TreasureRecordVOList treasureRecordVOList;
	
	public Integer getBatch() {
		return batch;
	}

	public void setBatch(Integer batch) {
		this.batch = batch;
	}

	public Integer getCompletionTime() {
		return completionTime;
	}

	public void setCompletionTime(Integer completionTime) {
		this.completionTime = completionTime;
	}

	public Integer getTimeConsuming() {
		return timeConsuming;
	}

	public void setTimeConsuming(Integer timeConsuming) {
		this.timeConsuming = timeConsuming;
	}

	public Integer getRank() {
		return rank;
	}

	/**
	 * There are two setRank overloads: this int one autoboxes, and a call with an Integer,
	 * including null, resolves to the Integer overload further down.
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public String getIsGet() {
		return isGet;
	}
	
	public Integer getWinnerId() {
		return winnerId;
	}
	
	public Integer getUserId() {
		return userId;
	}
	
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setIsGet(String isGet) {
		this.isGet = isGet;
	}

	public void setWinnerId(Integer winnerId) {
		this.winnerId = winnerId;
	}

	public Integer getEventRulesId() {
		return eventRulesId;
	}

	public void setEventRulesId(Integer eventRulesId) {
		this.eventRulesId = eventRulesId;
	}

	public LevelPrize getLevelPrize() {
		return levelPrize;
	}

	public void setLevelPrize(LevelPrize levelPrize) {
		this.levelPrize = levelPrize;
	}

	public String getWinnerIdentify() {
		return winnerIdentify;
	}
	
	public Integer getLevelPrizeId() {
		return levelPrizeId;
	}
	
	public User getUser() {
		return user;
	}
	
	public Integer getEventId() {
		return eventId;
	}
	
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	
	public Integer getLineId() {
		return lineId;
	}
	
	public void setLineId(Integer lineId) {
		this.lineId = lineId;
	}
	
	public void setLevelPrizeId(Integer levelPrizeId) {
		this.levelPrizeId = levelPrizeId;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	
	public void setWinnerIdentify(String winnerIdentify) {
		this.winnerIdentify = winnerIdentify;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setGetPrizeAddress(String getPrizeAddress) {
		this.getPrizeAddress = getPrizeAddress;
	}

	public String getGetPrizeAddress() {
		return getPrizeAddress;
	}
	
	public TreasureRecordVOList getTreasureRecordVOList() {
		return treasureRecordVOList;
	}
	
	public void setTreasureRecordVOList(TreasureRecordVOList treasureRecordVOList) {
		this.treasureRecordVOList = treasureRecordVOList;
	}
	
}
