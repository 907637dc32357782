/*
 * Holds a user's account, profile, contact, verification, push client, body and location data in
 * one serializable object. Every field is public and also has a getter and setter, so code can
 * bypass the accessors, and both paths see the same value. No accessor validates or converts its
 * input.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

public class User implements Serializable{

	private static final long serialVersionUID = 8029633971330115505L;
	
	/**
	 * Boxed, so an unsaved or unknown user has a null id.
	 */
	public Integer id;
	
	public String username;
	/**
	 * The only primitive field in the class, so it reads 0 when unset instead of null.
	 */
	public int mobileStatus;

	/**
	 * Not transient, so the password and the token below are written out whenever the object is
	 * serialized.
	 */
	public String password;

	public String loginId;
	/**用户身份**/
	public String userType;
	
	public Integer sex;

	/**
	 * Age is a String, unlike the numeric sex, height and weight fields, so any numeric use needs
	 * parsing.
	 */
	public String age;

	public String mobile;

	public String email;

	public String city;

	public String filename;

	public String nick;

	public String image;

	public String token;

	public String ip;

	public String describe;

	public String loginType;

	/**
	 * geTuiClientId and the three check fields are free-form strings; this class defines no
	 * constant values for them.
	 */
	public String geTuiClientId;

	public String wechat;

	public String checkEmail;

	public String checkMobile;

	public String checkWechat;

	public String origin;
	
	/**
	 * Weight is a Double and height an Integer; unboxing either one when unset throws
	 * NullPointerException.
	 */
	public Double weight;
	
	public Integer height;
	
	/**
	 * Latitude, longitude and distance are boxed Doubles and are null when absent. No code here
	 * computes distance from the coordinates.
	 */
	public Double latitude;
	public Double longitude;
	
	public Double distance;

	public String imeiCode;
	
	/**参加过的 赛事个数**/
	public Integer joinEventTotalCount;
	
	
	/**
	 * Getters return the fields directly with no defaults, so a null field stays null.
	 */
	public Integer getId() {
		return id;
	}
	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}
	public String getLoginId() {
		return loginId;
	}
	public Integer getSex() {
		return sex;
	}
	public String getAge() {
		return age;
	}
	public String getMobile() {
		return mobile;
	}
	public String getEmail() {
		return email;
	}
	public String getCity() {
		return city;
	}
	public String getFilename() {
		return filename;
	}
	public String getNick() {
		return nick;
	}
	public String getImage() {
		return image;
	}
	public String getToken() {
		return token;
	}
	public String getIp() {
		return ip;
	}
	public String getDescribe() {
		return describe;
	}
	public String getLoginType() {
		return loginType;
	}
	public String getGeTuiClientId() {
		return geTuiClientId;
	}
	public String getWechat() {
		return wechat;
	}
	public String getCheckEmail() {
		return checkEmail;
	}
	public String getCheckMobile() {
		return checkMobile;
	}
	public String getCheckWechat() {
		return checkWechat;
	}
	public String getOrigin() {
		return origin;
	}
	public Double getWeight() {
		return weight;
	}
	public Integer getHeight() {
		return height;
	}
	public Double getLatitude() {
		return latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public Double getDistance() {
		return distance;
	}
	public String getImeiCode() {
		return imeiCode;
	}
	public Integer getJoinEventTotalCount() {
		return joinEventTotalCount;
	}
	/**
	 * Setters assign values as given and accept null and empty strings.
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	public void setGeTuiClientId(String geTuiClientId) {
		this.geTuiClientId = geTuiClientId;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public void setCheckEmail(String checkEmail) {
		this.checkEmail = checkEmail;
	}
	public void setCheckMobile(String checkMobile) {
		this.checkMobile = checkMobile;
	}
	public void setCheckWechat(String checkWechat) {
		this.checkWechat = checkWechat;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public void setWeight(Double weight) {
		this.weight = weight;
	}
	public void setHeight(Integer height) {
		this.height = height;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	public void setImeiCode(String imeiCode) {
		this.imeiCode = imeiCode;
	}
	/**
	 * An Integer, so callers that sum or compare it must handle null.
	 */
	public void setJoinEventTotalCount(Integer joinEventTotalCount) {
		this.joinEventTotalCount = joinEventTotalCount;
	}
	/**
	 * This class gives userType no fixed values; any string, including null, is stored and
	 * returned.
	 */
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	/**
	 * @return the mobileStatus
	 */
	public int getMobileStatus() {
		return mobileStatus;
	}
	/**
	 * @param mobileStatus the mobileStatus to set
	 */
	public void setMobileStatus(int mobileStatus) {
		// Accepts any int; no range is enforced.
		this.mobileStatus = mobileStatus;
	}
	
	
	 
}
