/*
 * A serializable point on a route: its coordinates, name, sort order, a sign-in role code and
 * attached sign-in info.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * 将线路上的点抽出来以单独的对象存放
 * 
 */
public class LinePoint implements Serializable {

	private static final long serialVersionUID = 8214175633453906238L;

	/**
	 * Boxed, so pointId and lineId can be null until set.
	 */
	public Integer pointId;

	public Integer lineId;

	/** 点的坐标X */
	public Double pointX;

	/** 点的坐标Y */
	public Double pointY;

	/** 点的坐标Z */
	public Double pointZ;

	/** 点的名称 */
	public String name;

	/** 点的排序号 */
	public Integer sortNo;

	/** -1为中断点 1为正常签到点 2为括号显示的正常签到点 */
	public Integer isSignin;

	/**
	 * 点的签到信息
	 */
	public SigninInfo signinInfo;
}
