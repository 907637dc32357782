/*
 * A serializable route: its id, name, length, location names and codes, plus three lists of route
 * points that all start empty. Points are split by role between the lists.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线路
 * 
 */
public class Line implements Serializable {

	private static final long serialVersionUID = -2369434607192896040L;

	/**
	 * Full list of the route's points, separate from the two sign-in lists below.
	 */
	public ArrayList<LinePoint> linePointList = new ArrayList<LinePoint>();

	/** 签到点 */
	public ArrayList<LinePoint> signinLinePointList = new ArrayList<LinePoint>();

	/** 括号中签到节点 */
	public ArrayList<LinePoint> signinLinePointLists = new ArrayList<LinePoint>();

	public Integer lineId;

	public Integer scenicId;

	public String name;

	/**
	 * Boxed Float, so the length can be null.
	 */
	public Float length;

	public String city;

	public Integer cityId;

	public String province;

	public Integer provinceId;

	public String scenic;

}
