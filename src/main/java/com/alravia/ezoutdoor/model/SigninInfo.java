/*
 * Records one sign-in at a point of an event route, with its user, time, name and batch. The
 * afinal annotations map it to the SQLite table SigninInfo, keyed on id. A rank string can be
 * attached afterwards through setRank.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="SigninInfo")
public class SigninInfo implements Serializable{

	private static final long serialVersionUID = -2356284882901373367L;
	
	/**
	 * A primitive int, so the key reads 0 rather than null on an object that was never given one.
	 */
	@Id(column="id")
	private int id;
	private int eventId;
	private int lineId;
	private int nowId;
	private int userId;
	private int time;
	private String name;
	private int pointId;
	private int batch;

	/**
	 * Neither constructor sets it, so it stays null until setRank is called.
	 */
	private String rank;

	public SigninInfo() {
	}

	/**
	 * Sets all fields except id and rank. The int arguments are positional, so swapping eventId,
	 * lineId, nowId, userId or pointId still compiles but stores the wrong values.
	 */
	public SigninInfo(int eventId, int lineId, int nowId, int userId, int time, String name, int pointId, int batch) {
		this.eventId = eventId;
		this.lineId = lineId;
		this.nowId = nowId;
		this.userId = userId;
		this.time = time;
		this.name = name;
		this.pointId = pointId;
		this.batch = batch;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getBatch() {
		return batch;
	}

	public int getEventId() {
		return eventId;
	}

	public int getId() {
		return id;
	}

	public int getLineId() {
		return lineId;
	}

	public String getName() {
		return name;
	}

	public int getNowId() {
		return nowId;
	}

	public int getPointId() {
		return pointId;
	}

	public String getRank() {
		return rank;
	}

	public int getTime() {
		return time;
	}

	public int getUserId() {
		return userId;
	}

	public void setBatch(int batch) {
		this.batch = batch;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNowId(int nowId) {
		this.nowId = nowId;
	}

	public void setPointId(int pointId) {
		this.pointId = pointId;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	

}
