/*
 * Turns user records into display strings: a name taken from the first non-empty field in a fixed
 * order, a gender label from a numeric code, and a masked mobile number. getCurrentUserName reads
 * the application's current user. getUserDisplayName takes any User and tries a masked mobile
 * before the login ID.
 */
package com.alravia.ezoutdoor.account;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.model.User;

public class UserDisplay {
	/**
	 * Read once when the class loads, so every later call uses this same application instance.
	 */
	private static BaseApplication app = BaseApplication.getInstance();

	public static String getCurrentUserName() {
		String name = "";
		if (app.currentUser.nick != null && !app.currentUser.nick.equals("")) {
			name = app.currentUser.nick;
		} else if (app.currentUser.username != null && !app.currentUser.username.equals("")) {
			name = app.currentUser.username;
		} else if (app.currentUser.loginId != null && !app.currentUser.loginId.equals("")) {
			name = app.currentUser.loginId;
		} 

		// Returns "" when nick, username and loginId are all null or empty.
		return name;
	}
	
	public static String getGenderLabel(int sex)
	{
		// Codes other than 0, 1 and 2 keep this default, which is the same label as code 2.
		String genderLabel="保密";
		switch (sex)
		{
		case 0:
			genderLabel="女";
			break;
		case 1:
			genderLabel="男";
			break;
		case 2:
			genderLabel="保密";
			break;
		}
		return genderLabel;
	}
	
	public static String getUserDisplayName(User user) {
		String name = "";
		if (user.nick != null && !user.nick.equals("")) {
			name = user.nick;
		} else if (user.username != null && !user.username.equals("")) {
			name = user.username;
		} else if (user.mobile != null && !user.mobile.equals("")) {
			name = maskMobile(user.mobile);
		} else if (user.loginId != null && !user.loginId.equals("")) {
			name = user.loginId;
		} 
		return name;
	}
	
	/** Keeps the last 11 digits and hides the middle four, e.g. 138****5678 */
	public static String maskMobile(String mobile)
	{
		String displayMobile="";
		if (mobile!=null)
		{
			// Precondition: mobile has at least 11 characters. Longer input keeps only its last
			// 11.
			displayMobile=mobile.substring(mobile.length()-11);
			// With 11 characters, 11 − substring(3).length() = 11 − 8 = 3, so this is the first
			// three digits.
			String firstThree=displayMobile.substring(0,displayMobile.length()-displayMobile.substring(3).length());
			String lastFour=displayMobile.substring(7);
			displayMobile= firstThree+"****"+lastFour;
			
		}
		return displayMobile;
	}
	
}
