/*
 * Registers a new user. onPreExecute shows a progress dialog. In the background,
 * submitRegistration fills activity.user from the entered phone and password and calls
 * dataCache.register with the typed code. handleRegisterResult then dismisses the dialog and
 * either shows the error or carries on. A null result marks success.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

import java.io.File;

class RegisterTask extends AsyncTask<Void, Void, String> 
{
	final RegisterActivity activity;
	
	RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}
	
	protected String submitRegistration(Void... arg0) 
	{
		String result = null;
		try 
		{
			//用户对象赋值
			activity.user.username = activity.phone;
			activity.user.mobile = activity.phone;
			activity.user.imeiCode = activity.registerApi.getImei();
			activity.user.password = activity.password;
			activity.user.loginId = activity.phone;
			activity.user.userType = "0";
			activity.user.loginType = "0";
			
			//读取数据服务
			activity.dataCache.register(activity.user, activity.etCode.getText().toString());
		} 
		catch(ApiException e) 
		{
			result = activity.getString(R.string.register_fail) + e.getMessage();
			activity.logError(RegisterActivity.TAG, result);
		} 
		return result;
	}

	protected void handleRegisterResult(String result) {
		super.onPostExecute(result);
		//关闭注册中提示
		activity.dismissProgress();

		//操作失败
		if(result!=null && result!="") {
			activity.showToastMessage(result);
		}else {
			//需上传头像时，先按用户ID重命名头像文件再上传
			if(activity.isAgreed) {
				File file = new File(activity.unusedText); 
				int uid = activity.app.currentUser.id;
				file.renameTo(new File(activity.imageDir + "user" + uid + ".jpg"));
				activity.uploadAvatar();
			}else {
				activity.appManager.finishAll();
				activity.app.startBackgroundTask();
				activity.openActivity(MainActivity.class);
				activity.app.refreshInBackground();
				activity.showToastMessage(activity.getString(R.string.login_success));
				activity.finishActivity(); 
			}
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return submitRegistration(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleRegisterResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(R.string.registering));
	}

}
