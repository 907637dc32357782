/*
 * Handles the server's response to a registration request sent with the afinal HTTP client. Both
 * outcomes first dismiss the progress dialog; a failed request shows nothing else.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallBack extends AjaxCallBack<Object> {
	final RegisterActivity activity;
	
	RegisterCallBack(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.dismissProgress();
	}
	
	@Override
	public void onSuccess(Object t) {
		//关闭注册中提示
		activity.dismissProgress();
		try {
			JSONObject jsons = new JSONObject(t.toString());
			// Boolean.valueOf is true only for "true" in any letter case, so any other value
			// counts as failure. A missing key throws and also asks the user to retry.
			Boolean success = Boolean.valueOf(jsons.getString("success"));
			if(!success) { //通知重新注册
				activity.showToastMessage(activity.getString(R.string.register_retry));
			}else { //注册成功，直接进入首页
				activity.showToastMessage(activity.getString(R.string.register_success));
				activity.openActivity(MainActivity.class);
				activity.finishActivity(); 
			}
		} catch (JSONException e) { //通知重新注册
			activity.showToastMessage(activity.getString(R.string.register_retry));
		}
	}
	
}
