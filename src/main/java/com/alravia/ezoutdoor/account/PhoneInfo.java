/*
 * Wraps the system TelephonyManager, fetched once in the constructor, and returns the device's
 * line-one phone number and device ID on request.
 */
package com.alravia.ezoutdoor.account;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {
	private TelephonyManager telephonyManager; 
	public PhoneInfo(Context context)
	{
		telephonyManager=  (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE );
	}
	/**获得手机的电话号码*/
	public String getPhoneNumber()
	{
		return telephonyManager.getLine1Number();
	}
	/**获得手机的IMEI编码*/
	public String getImei()
	{
		return telephonyManager.getDeviceId(); 
	}
}
