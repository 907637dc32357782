/*
 * Describes one treasure box in an event: names, level, key, sponsor and prize, map and GPS
 * positions, batch, claim type and claim state, plus an optional linked TreasureRecord. The claim
 * state and claim type are strings meant to hold the constants declared at the top, so comparisons
 * must use equals rather than ==.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

public class Treasure implements Serializable{

	private static final long serialVersionUID = 9071816536293420842L;
	
	/**
	 * Values for isGet; a null isGet matches neither of them.
	 */
	public static final String IS_GET = "1";
	public static final String IS_NOT_GET = "0";

	/**
	 * 线下领取
	 */
	public static final String GET_PRIZE_TYPE_LOCALE = "0";
	/**
	 * 线上邮寄
	 */
	public static final String GET_PRIZE_TYPE_POST = "1";

	/**
	 * treasureId and the other primitive ids and batch read 0 when never set.
	 */
	private int treasureId;
	/** // 赛事ID **/
	private int eventId;
	/** // 宝箱名称 **/
	private String treasureName;
	/** // 宝箱等级(1,2,3级) **/
	private String treasureLevel;
	/** // 金钥匙ID **/
	private String goldenKey;
	/** // 宝箱描述 **/
	private String description;
	/** // 赞助商名称 **/
	private String sponsorName;
	/**
	 * A primitive int, so it reads 0 when the prize id was never set.
	 */
	private int prizeId;
	/** // 奖品名称 **/
	private String prizeName;
	/** // 位置X轴 **/
	private double pointX;
	/** // 位置Y轴 **/
	private double pointY;
	/** // 批次 **/
	private int batch;
	/** // 宝箱所在GPS经度 **/
	private double gpsX;
	/** // 宝箱所在GPS纬度 **/
	private double gpsY;

	/**
	 * Links to a TreasureRecord, which can itself hold a Treasure. Java serialization writes these
	 * linked objects too and keeps shared references, so a two-way link does not loop.
	 */
	private TreasureRecord treasureRecord;

	/**
	 * Holds GET_PRIZE_TYPE_LOCALE or GET_PRIZE_TYPE_POST. The field name already starts with
	 * "get", which is why its accessor reads getGetPrizeType.
	 */
	private String getPrizeType;
	/**是否已领取**/
	private String isGet;

	public int getBatch() {
		return batch;
	}

	public String getDescription() {
		return description;
	}

	public int getEventId() {
		return eventId;
	}

	public String getGetPrizeType() {
		return getPrizeType;
	}

	public String getGoldenKey() {
		return goldenKey;
	}

	/**
	 * The GPS and map coordinates are primitive doubles, so an unset position reads 0.0 and cannot
	 * be told apart from a real zero.
	 */
	public double getGpsX() {
		return gpsX;
	}

	public double getGpsY() {
		return gpsY;
	}

	public String getIsGet() {
		return isGet;
	}

	public double getPointX() {
		return pointX;
	}

	public double getPointY() {
		return pointY;
	}

	public int getPrizeId() {
		return prizeId;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public int getTreasureId() {
		return treasureId;
	}

	public String getTreasureLevel() {
		return treasureLevel;
	}

	public String getTreasureName() {
		return treasureName;
	}

	public TreasureRecord getTreasureRecord() {
		return treasureRecord;
	}

	public void setBatch(int batch) {
		this.batch = batch;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setGetPrizeType(String getPrizeType) {
		this.getPrizeType = getPrizeType;
	}

	public void setGoldenKey(String goldenKey) {
		this.goldenKey = goldenKey;
	}

	public void setGpsX(double gpsX) {
		this.gpsX = gpsX;
	}

	public void setGpsY(double gpsY) {
		this.gpsY = gpsY;
	}

	public void setIsGet(String isGet) {
		this.isGet = isGet;
	}

	public void setPointX(double pointX) {
		this.pointX = pointX;
	}

	public void setPointY(double pointY) {
		this.pointY = pointY;
	}

	public void setPrizeId(int prizeId) {
		this.prizeId = prizeId;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}

	public void setTreasureId(int treasureId) {
		this.treasureId = treasureId;
	}

	public void setTreasureLevel(String treasureLevel) {
		this.treasureLevel = treasureLevel;
	}

	public void setTreasureName(String treasureName) {
		this.treasureName = treasureName;
	}

	public void setTreasureRecord(TreasureRecord treasureRecord) {
		this.treasureRecord = treasureRecord;
	}

}
