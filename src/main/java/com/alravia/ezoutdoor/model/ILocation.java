/*
 * A serializable position sample for a user, holding coordinates, accuracy radius, speed,
 * direction, status and address parts as public fields with no behavior.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * 位置坐标信息
 *
 */
public class ILocation implements Serializable{
	private static final long serialVersionUID = 3695615095019203254L;
	
	public int userId;
	public String time;
	public double latitude;	//纬度
	public double longitude;//经度
	public float radius;	//精度
	public String status;	//状态
	public String addr;
	public String province;
	public String city;
	public float speed;		//速度
	public float direction;	//方向
}
