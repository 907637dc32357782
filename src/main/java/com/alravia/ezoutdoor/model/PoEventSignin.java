/*
 * Carries one participant's sign-in figures for an event route: user identity, nick, sex, run
 * time, sign-in count, a maximum sign-in time, route id and a signature. Every value is read and
 * written through plain accessors, and the whole object is serializable.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

public class PoEventSignin implements Serializable {

	private static final long serialVersionUID = -3181129727251600470L;

	/**
	 * Boxed Integer fields here stay null until set, so unboxing a getter result into an int
	 * throws NullPointerException when a value is missing.
	 */
	private Integer userId;
	private String nick;

	private String LoginId;
	private Integer sex;

	// 已完成的跑步时间
	private Integer runTime;

	// 签到次数
	private Integer sigcount;
	private Integer maxSigtime;

	// 路线ID
	private Integer lineId;

	/**
	 * The field is public and also has accessors, so a direct write and setSignature change the
	 * same value.
	 */
	public String signature;

	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * @param signature the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Integer getLineId() {
		return lineId;
	}

	public String getLoginId() {
		return LoginId;
	}

	public Integer getMaxSigtime() {
		return maxSigtime;
	}

	public String getNick() {
		return nick;
	}

	public Integer getRunTime() {
		return runTime;
	}

	public Integer getSex() {
		return sex;
	}

	public Integer getSigcount() {
		return sigcount;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setLineId(Integer lineId) {
		this.lineId = lineId;
	}

	/**
	 * The field name differs from the parameter only in case, which is why the assignment needs no
	 * this prefix.
	 */
	public void setLoginId(String loginId) {
		LoginId = loginId;
	}

	public void setMaxSigtime(Integer maxSigtime) {
		this.maxSigtime = maxSigtime;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setRunTime(Integer runTime) {
		this.runTime = runTime;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setSigcount(Integer sigcount) {
		this.sigcount = sigcount;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
