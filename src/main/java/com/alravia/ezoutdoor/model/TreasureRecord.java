/*
 * Records one treasure pick-up: the event, treasure and user ids, batch, golden key, the finder's
 * latitude and longitude, and a description. It can also link to the full User and Treasure
 * objects.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * 寻宝记录
 * 
 */
public class TreasureRecord implements Serializable{

	private static final long serialVersionUID = -6656307908703820935L;
	/** 领取状态 未领取 0  领取 1 **/
	public static final String ISGET_1 = "1";
	/**
	 * This "1" and "0" pair matches the claim values used by Treasure.IS_GET and IS_NOT_GET.
	 */
	public static final String ISGET_0 = "0";
	/**
	 * Boxed ids stay null until set, while batch and the coordinates are primitives that read 0.
	 */
	private Integer treasureRecordId;
	/**赛事ID**/
	private Integer eventId;
	/**宝箱ID**/
	private Integer treasureId;
	/**用户ID**/
	private Integer userId;
	/**批次**/
	private int batch;
	/**金钥匙**/
	private String goldenKey;
	/**捡到宝箱用户纬度**/
	private double userLat;
	/**捡到宝箱用户经度**/
	private double userLon;
	private String description;

	/**
	 * The linked User and Treasure are independent of userId and treasureId. Setting one does not
	 * update the other, so callers must keep them consistent.
	 */
	private User user;
	private Treasure treasure;
	

	public int getBatch() {
		return batch;
	}

	public String getDescription() {
		return description;
	}

	public Integer getEventId() {
		return eventId;
	}

	public String getGoldenKey() {
		return goldenKey;
	}

	public Treasure getTreasure() {
		return treasure;
	}

	public Integer getTreasureId() {
		return treasureId;
	}

	public Integer getTreasureRecordId() {
		return treasureRecordId;
	}

	public User getUser() {
		return user;
	}

	public Integer getUserId() {
		return userId;
	}

	public double getUserLat() {
		return userLat;
	}

	public double getUserLon() {
		return userLon;
	}

	public void setBatch(int batch) {
		this.batch = batch;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public void setGoldenKey(String goldenKey) {
		this.goldenKey = goldenKey;
	}

	/**
	 * Stores the reference only; Treasure also has a treasureRecord field, which this setter
	 * leaves untouched.
	 */
	public void setTreasure(Treasure treasure) {
		this.treasure = treasure;
	}

	public void setTreasureId(Integer treasureId) {
		this.treasureId = treasureId;
	}

	public void setTreasureRecordId(Integer treasureRecordId) {
		this.treasureRecordId = treasureRecordId;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setUserLat(double userLat) {
		this.userLat = userLat;
	}

	public void setUserLon(double userLon) {
		this.userLon = userLon;
	}

	

	
}
