/*
 * A serializable sign-in record of one user at one event, mapped by afinal to the table
 * "EventSignIn" with eventSigninId as its key. It holds sign-in and leave times, addresses and
 * coordinates.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "EventSignIn")
public class EventSignIn implements Serializable {

	private static final long serialVersionUID = 4691467388076665042L;

	/** 联合唯一约束id */
	@Id(column = "id")
	public Integer eventSigninId;

	public Integer eventId;

	public Integer userId;

	public Integer eventSigninTime;

	public Integer mark;// 记录获取状态 1 获取总的签到数使用

	public String eventSigninAddress;

	public String description;

	public User user;

	/**
	 * Primitive doubles, so coordinates that were never set read 0.0, not null.
	 */
	public double latitude;

	public double longitude;

	public String eventLeaveAddress;

	public Integer eventLeaveTime;

	public Integer eventSigninTotal;// 指定用户记录

	public EventSignIn() {

	}

	/**
	 * Sets only the fields known at sign-in. The key, mark, leave address and time, sign-in total
	 * and user all stay null.
	 */
	public EventSignIn(Integer eventId, Integer userId, Integer eventSigninTime, String eventSigninAddress,
			String description, double _latitude, double _longitude) {
		this.eventId = eventId;
		this.userId = userId;
		this.eventSigninTime = eventSigninTime;
		this.eventSigninAddress = eventSigninAddress;
		this.description = description;
		this.latitude = _latitude;
		this.longitude = _longitude;
	}

}
