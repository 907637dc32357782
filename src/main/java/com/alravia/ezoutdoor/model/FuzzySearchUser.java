/*
 * A serializable user search result whose fifteen string fields all start as empty strings, not
 * null. getUserName picks one display name from them.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * 用户模糊搜索
 * 
 */
public class FuzzySearchUser implements Serializable {

	private static final long serialVersionUID = 8753319801063282602L;

	public String xsiType = "";
	public String createTime = "";
	public String lastUpdBy = "";
	public String lastUpdTime = "";
	public String email = "";
	public String id = "";
	public String imeiCode = "";
	public String ip = "";
	public String loginId = "";
	public String mobile = "";
	public String nick = "";
	public String sex = "";
	public String userType = "";

	public String describe = "";
	public String username = "";
	
	/**
	 * Returns the first of nick, username and loginId that is neither null nor empty, or "" if
	 * none qualifies. For example, nick "" and username "walker" gives "walker", even when loginId
	 * is also set.
	 */
	public String getUserName() {
		// 非空检测
		String temp = "";
		if (nick != null && !nick.isEmpty()) {
			temp = nick;
		} else if (username != null && !username.isEmpty()) {
			temp = username;
		} else if (loginId != null && !loginId.isEmpty()) {
			temp = loginId;
		}
		return temp;
	}

}
