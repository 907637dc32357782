/*
 * A locally stored, serializable record of one event, annotated with the afinal @Table and @Id so
 * it maps to the "event" table keyed by id. Nearly all members are plain getter and setter pairs,
 * and none derives one field from another, so each value stays whatever the last setter wrote. The
 * string constants are the codes that fields such as eventIdentify, eventPattern, reproducible and
 * timeState hold. The child lists for sign-ins, applications, users, lines and treasures start
 * empty so callers can append without null checks; stateList is the one list that starts null.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "event")
public class Event implements Serializable {

	/**
	 * 赛事鉴别代码
	 */
	public static final String EVENT_IDENTIFY_EVENT = "0";// 赛事
	/**
	 * Together with the constant above, these are the two codes kept in eventIdentify. They are
	 * Strings, so compare them with equals, not ==.
	 */
	public static final String EVENT_IDENTIFY_COMPETITION = "1";// 比赛

	/**
	 * Codes for eventPattern, running from "0" to "5". The same strings "0", "1" and "2" also
	 * appear in other constant groups, so a code only has meaning against the field it was read
	 * from.
	 */
	public static final String EVENT_PATTERN_TIMER = "0";// 计时赛
	public static final String EVENT_PATTERN_TREASURE = "1";// 夺宝赛
	public static final String EVENT_PATTERN_ADDUP = "2";// 累计赛
	public static final String EVENT_PATTERN_FIRST = "3";// 限定赛

	/**
	 * These two pattern variants continue the same numbering in eventPattern after the first four.
	 */
	public static final String EVENT_PATTERN_TREASURE_PUZZLE = "4";// 拼图夺宝赛
	public static final String EVENT_PATTERN_TREASURE_DEKARON = "5";// 定位竞游赛
	/**
	 * 赛事是否可再次开启(1-可,0-否)
	 * 
	 */
	public static final String REPRODUCIBLE = "1";// 是
	/**
	 * Together with REPRODUCIBLE, these are the two values the reproducible field takes.
	 */
	public static final String REPRODUCIBLE_NO = "0";// 否

	/**
	 * These three codes match the values listed on the timeState field below.
	 */
	public static final String TIME_STATE_NOT_START = "0";// 未开始
	public static final String TIME_STATE_SRARTING = "1";// 进行中
	public static final String TIME_STATE_END = "2";// 已结束

	/**
	 * 30分钟内
	 */
	public static final String STATE_3 = "3";// 进行中

	/**
	 * 10分钟内
	 */
	public static final String STATE_4 = "4";// 进行中
	/**
	 * 5分钟内
	 */
	public static final String STATE_5 = "5";// 进行中

	/**
	 * 已结束
	 */
	public static final String STATE_01 = "-1";

	/**
	 * Fixed so serialized Event objects stay readable across builds; changing it makes earlier
	 * serialized data fail to load.
	 */
	private static final long serialVersionUID = -7300755544882681032L;

	/** 联合唯一约束id */
	@Id(column = "id")
	private Integer id;

	/**
	 * Plain string field with no checks; it stays null until setUrl is called.
	 */
	private String url;

	/**
	 * 赛事的标识id
	 */
	private String referenceId;

	/**
	 * 根据比赛方式对应的赛事开始关闭状态
	 */
	private String state;

	/**
	 * Public and never initialized, unlike the other lists, so it is null until a caller assigns
	 * it.
	 */
	public ArrayList<String> stateList;

	/**
	 * 赛事是否可以再次开启
	 */
	private String reproducible;

	/**
	 * 赛事开始关闭状态
	 */
	private Integer eventOpened;

	/**
	 * Separate from id, which is the local table key; the two numbers need not match.
	 */
	private Integer eventId;

	private String eventName;

	private String eventIdentify;

	private String contact;

	private String province;

	private String city;

	private String eventContent;

	private String addressName;

	private String addressNameInfo;

	private String contactNumber;

	private String scenic;

	/**
	 * Boxed Double, so it can be null; unboxing it without a check throws NullPointerException.
	 */
	private Double latitude;

	private Double longitude;

	/**
	 * Both time fields are boxed Integers and can be null when unset.
	 */
	private Integer eventEndTime;

	private Integer eventStartTime;

	private String eventOwner;

	private Integer merchantId;

	private Integer eventRegistered;

	private Integer createBy;

	private Integer lastUpdTime;

	/**
	 * 赛事变更权限
	 */
	private String eventToken;

	/**
	 * 赛事时间状态 0-未开始 1-进行中 2-已结束
	 */
	private String timeState;


	/**
	 * 赛事是否有立即中奖1-有 0-无
	 */
	private String isGenerateWin;

	/**
	 * The lineId field sits below these accessors; Java allows the forward reference.
	 */
	public Integer getLineId() {
		return lineId;
	}

	public void setLineId(Integer lineId) {
		this.lineId = lineId;
	}

	/** 路线id */
	private Integer lineId;

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	/**
	 * Numeric codes kept alongside the province and city name strings; nothing here keeps the code
	 * and the name in step.
	 */
	private Integer provinceId;

	private Integer cityId;


	/**
	 * Holds one of the EVENT_PATTERN_* codes when set.
	 */
	private String eventPattern;

	/**
	 * 距离
	 */
	private Double distance;


	/**
	 * 赛事用户签到信息
	 */
	public ArrayList<EventSignIn> signIns = new ArrayList<EventSignIn>();

	/**
	 * 用户申请信息
	 */
	public ArrayList<EventApplication> applications = new ArrayList<EventApplication>();

	/**
	 * Public list of users that starts empty, so it can be appended to directly.
	 */
	public ArrayList<User> users = new ArrayList<User>();


	/**
	 * Routes of the event; starts empty.
	 */
	public ArrayList<Line> lines = new ArrayList<Line>();

	/**
	 * Unlike the public lists, treasures is reached only through getTreasures and setTreasures.
	 */
	private ArrayList<Treasure> treasures = new ArrayList<Treasure>();

	/**
	 * A primitive int, so an event that was never set reads 0, the first case in the inline
	 * comment.
	 */
	private int participation;// 0非本人|1本人参加|2本人管理

	
	/**
	 * Primitive int, so it defaults to 0 until set.
	 */
	private int currentBatch;// 当前批次

	/** 夺宝赛中参与者能拥有的夺宝数 */
	private Integer limitTreasureCount;

	/**
	 * Both equipment fields are primitive ints and default to 0.
	 */
	private int lpEquip;// 线路点授权设备

	private int ldEquip;
	/**
	 * Starts as an empty map keyed by string; setEquipUseRestrict replaces it outright and can
	 * leave it null.
	 */
	private Map<String, Integer> equipUseRestrict = new HashMap<String, Integer>();// 设备使用限制


	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAddressName() {
		return addressName;
	}

	public String getAddressNameInfo() {
		return addressNameInfo;
	}

	public String getCity() {
		return city;
	}

	public Integer getCreateBy() {
		return createBy;
	}

	public Double getDistance() {
		return distance;
	}

	/**
	 * Returns the stored map itself, so changes a caller makes show up in this event.
	 */
	public Map<String, Integer> getEquipUseRestrict() {
		return equipUseRestrict;
	}

	public String getEventContent() {
		return eventContent;
	}

	public Integer getEventEndTime() {
		return eventEndTime;
	}

	public Integer getEventId() {
		return eventId;
	}

	public String getEventIdentify() {
		return eventIdentify;
	}

	public String getEventName() {
		return eventName;
	}

	public Integer getEventOpened() {
		return eventOpened;
	}

	public String getEventOwner() {
		return eventOwner;
	}

	public String getEventPattern() {
		return eventPattern;
	}

	public Integer getEventRegistered() {
		return eventRegistered;
	}

	public Integer getEventStartTime() {
		return eventStartTime;
	}

	public String getEventToken() {
		return eventToken;
	}

	/**
	 * The event_comment field is declared at the end of the class.
	 */
	public String getEvent_comment() {
		return event_comment;
	}

	public Integer getId() {
		return id;
	}

	public String getIsGenerateWin() {
		return isGenerateWin;
	}

	public Integer getLastUpdTime() {
		return lastUpdTime;
	}

	public Double getLatitude() {
		return latitude;
	}

	public int getLdEquip() {
		return ldEquip;
	}

	public Integer getLimitTreasureCount() {
		return limitTreasureCount;
	}

	public Double getLongitude() {
		return longitude;
	}

	public int getLpEquip() {
		return lpEquip;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public int getParticipation() {
		return participation;
	}

	public String getProvince() {
		return province;
	}

	public String getContact() {
		return contact;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getScenic() {
		return scenic;
	}

	/**
	 * Returns the stored list itself; adding to it changes this event's treasures.
	 */
	public ArrayList<Treasure> getTreasures() {
		return treasures;
	}

	public Integer getProvinceId() {
		return provinceId;
	}


	public void setEventOwner(String eventOwner) {
		this.eventOwner = eventOwner;
	}

	public void setEventPattern(String eventPattern) {
		this.eventPattern = eventPattern;
	}

	public void setEventRegistered(Integer eventRegistered) {
		this.eventRegistered = eventRegistered;
	}

	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}


	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public void setAddressNameInfo(String addressNameInfo) {
		this.addressNameInfo = addressNameInfo;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreateBy(Integer createBy) {
		this.createBy = createBy;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	/**
	 * Keeps the caller's map, not a copy, so later changes by either side are shared.
	 */
	public void setEquipUseRestrict(Map<String, Integer> equipUseRestrict) {
		this.equipUseRestrict = equipUseRestrict;
	}

	public void setEventContent(String eventContent) {
		this.eventContent = eventContent;
	}

	public void setEventEndTime(Integer eventEndTime) {
		this.eventEndTime = eventEndTime;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public void setEventIdentify(String eventIdentify) {
		this.eventIdentify = eventIdentify;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setEventOpened(Integer eventOpened) {
		this.eventOpened = eventOpened;
	}

	public void setEventStartTime(Integer eventStartTime) {
		this.eventStartTime = eventStartTime;
	}

	public void setEventToken(String eventToken) {
		this.eventToken = eventToken;
	}

	/**
	 * Stores the eventType field declared near the end of the class, whose inline comment lists
	 * the values 1 and 2.
	 */
	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}

	public void setEvent_comment(String event_comment) {
		this.event_comment = event_comment;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getEventType() {
		return eventType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReproducible() {
		return reproducible;
	}

	public void setReproducible(String reproducible) {
		this.reproducible = reproducible;
	}

	public String getTimeState() {
		return timeState;
	}

	public void setTimeState(String timeState) {
		this.timeState = timeState;
	}

	public void setIsGenerateWin(String isGenerateWin) {
		this.isGenerateWin = isGenerateWin;
	}

	public void setLastUpdTime(Integer lastUpdTime) {
		this.lastUpdTime = lastUpdTime;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLdEquip(int ldEquip) {
		this.ldEquip = ldEquip;
	}

	public void setLimitTreasureCount(Integer limitTreasureCount) {
		this.limitTreasureCount = limitTreasureCount;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setLpEquip(int lpEquip) {
		this.lpEquip = lpEquip;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public void setParticipation(int participation) {
		this.participation = participation;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public int getCurrentBatch() {
		return currentBatch;
	}

	public void setCurrentBatch(int currentBatch) {
		this.currentBatch = currentBatch;
	}

	public void setScenic(String scenic) {
		this.scenic = scenic;
	}

	/**
	 * Keeps the passed list; passing null makes getTreasures return null.
	 */
	public void setTreasures(ArrayList<Treasure> treasures) {
		this.treasures = treasures;
	}

	/**
	 * Boxed, so it is null until set rather than 1 or 2.
	 */
	private Integer eventType;// 赛事类型 1-单用户 2-多用户
	private String event_comment;

}
