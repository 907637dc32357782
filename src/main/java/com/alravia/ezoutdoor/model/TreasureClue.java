/*
 * Describes one treasure-hunt clue for an event, with its description, level, type, content, map
 * and GPS positions and a claimed flag. The afinal annotations map it to the SQLite table
 * TreasureClue. The clue type is a string meant to match one of the CLUE_TYPE constants.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 寻宝线索
 * 
 */
@Table(name="TreasureClue")
public class TreasureClue implements Serializable{
	
	private static final long serialVersionUID = 5054337567959448374L;

	/**
	 * Values for clueType, compared as strings; any other value matches none of them.
	 */
	public static final String CLUE_TYPE_TEXT = "0";
	public static final String CLUE_TYPE_IMAGE = "1";
	public static final String CLUE_TYPE_VOICE = "2";
	public static final String CLUE_TYPE_VIDEO = "3";
	
	/**
	 * The table key is separate from treasureClueId; both are boxed and stay null until set.
	 */
	@Id(column = "id" )
	private Integer id;
	private Integer treasureClueId;
	/**赛事ID**/
	private Integer eventId;
	/**线索描述**/
	private String description;
	/**位置X轴**/
	private Double pointX;
	/**位置Y轴**/
	private Double pointY;
	/**GPS经度**/
	private Double gpsX;
	/**GPS纬度**/
	private Double gpsY;
	/**线索类型**/
	private String clueType;
	/**0 初级 ， 1中级，2高级**/
	private String clueLevel;
	/**线索内容**/
	private String clueContent;
	/** 是否已领取**/
	private boolean isGet;
	/**x,y轴**/
	private String px;
	/**
	 * px and py hold positions as strings alongside the Double fields pointX and pointY; no code
	 * here converts between the two forms.
	 */
	private String py;
	
	public String getClueContent() {
		return clueContent;
	}
	public String getClueLevel() {
		return clueLevel;
	}
	public String getClueType() {
		return clueType;
	}
	public String getDescription() {
		return description;
	}
	public Integer getEventId() {
		return eventId;
	}
	/**
	 * Boxed Doubles return null when unset, so unboxing one into a double throws
	 * NullPointerException.
	 */
	public Double getGpsX() {
		return gpsX;
	}
	public Double getGpsY() {
		return gpsY;
	}
	public Integer getId() {
		return id;
	}
	public Double getPointX() {
		return pointX;
	}
	public Double getPointY() {
		return pointY;
	}
	public String getPx() {
		return px;
	}
	public String getPy() {
		return py;
	}
	public Integer getTreasureClueId() {
		return treasureClueId;
	}
	/**
	 * The boolean accessors are named isGet and setGet, after the field isGet, which defaults to
	 * false.
	 */
	public boolean isGet() {
		return isGet;
	}
	public void setClueContent(String clueContent) {
		this.clueContent = clueContent;
	}
	public void setClueLevel(String clueLevel) {
		this.clueLevel = clueLevel;
	}
	public void setClueType(String clueType) {
		this.clueType = clueType;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	public void setGet(boolean isGet) {
		this.isGet = isGet;
	}
	public void setGpsX(Double gpsX) {
		this.gpsX = gpsX;
	}
	public void setGpsY(Double gpsY) {
		this.gpsY = gpsY;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setPointX(Double pointX) {
		this.pointX = pointX;
	}
	public void setPointY(Double pointY) {
		this.pointY = pointY;
	}
	public void setPx(String px) {
		this.px = px;
	}
	public void setPy(String py) {
		this.py = py;
	}
	public void setTreasureClueId(Integer treasureClueId) {
		this.treasureClueId = treasureClueId;
	}
	
	

}
