/*
 * Describes one quiz question for an event: its type, content and media url, an answered state and
 * its list of TreasureAnswer options. It also carries an event name, a merchant id, count, total
 * and label fields, and a position. Type and state are strings meant to match the QUESTION_TYPE
 * and STATE constants.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 问答模式
 * 
 */
public class TreasureQuestion implements Serializable{

	private static final long serialVersionUID = 5697841654663235430L;
	
	/**
	 * Values for state; compare them with equals, since state is a String.
	 */
	public static final String STATE_1 = "1";
	public static final String STATE_0 = "0";
	
	/**
	 * Values for questionType. The text, image and audio choices are plain strings rather than an
	 * enum, so unknown values pass through unchecked.
	 */
	public static final String QUESTION_TYPE_TEXT = "0";
	public static final String QUESTION_TYPE_IMAGE = "1";
	public static final String QUESTION_TYPE_AUDIO = "2";

	private Integer questionId;

	/**
	 * questionCount is an Integer while questionTotal is a String, so the two cannot be compared
	 * directly.
	 */
	private Integer questionCount;

	private Integer eventId;

	/**文字、图片、语音**/
	private String questionType;
	private String questionContent;
	private String url;
	/**是否回答 1 是 0 否**/
	private String state;
	/**答案列表**/
	private List<TreasureAnswer> treasureAnswerList;
	
	private Integer merchantId;
	private String eventName;
	private String questionTotal;
	private String questionLabel;
	
	
	/**
	 * Boxed coordinates return null when unset.
	 */
	private Double latitude;
	private Double longitude;
	public Integer getEventId() {
		return eventId;
	}
	public String getEventName() {
		return eventName;
	}
	public Double getLatitude() {
		return latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public Integer getMerchantId() {
		return merchantId;
	}
	public String getQuestionContent() {
		return questionContent;
	}
	public Integer getQuestionCount() {
		return questionCount;
	}
	public Integer getQuestionId() {
		return questionId;
	}
	public String getQuestionLabel() {
		return questionLabel;
	}
	public String getQuestionTotal() {
		return questionTotal;
	}
	public String getQuestionType() {
		return questionType;
	}
	public String getState() {
		return state;
	}
	/**
	 * Returns the stored list itself, so changes made through it alter this question's answers.
	 */
	public List<TreasureAnswer> getTreasureAnswerList() {
		return treasureAnswerList;
	}
	public String getUrl() {
		return url;
	}
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}
	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}
	public void setQuestionCount(Integer questionCount) {
		this.questionCount = questionCount;
	}
	public void setQuestionId(Integer questionId) {
		this.questionId = questionId;
	}
	public void setQuestionLabel(String questionLabel) {
		this.questionLabel = questionLabel;
	}
	public void setQuestionTotal(String questionTotal) {
		this.questionTotal = questionTotal;
	}
	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Stores the caller's list without copying it. For Java serialization the list's concrete
	 * class must itself be serializable, as ArrayList is.
	 */
	public void setTreasureAnswerList(List<TreasureAnswer> treasureAnswerList) {
		this.treasureAnswerList = treasureAnswerList;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	

}
