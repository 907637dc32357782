/*
 * Creates the user's application for the event in the background behind a loading dialog, then
 * switches the fragment to the signed-up state. On success it shows the count plus one and marks
 * the event open in memory and in the cache. It also swaps the join button for the award and enter
 * buttons, and adds to the event a stub application holding only the user id.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.EventApplication;

/**
 * 户外活动报名异步任务类
 */
class EventSignUpTask extends AsyncTask<Void, Integer, String> {
	final EventInfoFragment fragment;
	
	EventSignUpTask(EventInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.showLoadingDialog("请稍等，正在为你填写报名资料...");
	}

	@Override
	protected String doInBackground(Void... params) {
		String errMsg = null;

		try {
			fragment.eventRemoteServiceClient.createEventApplication(fragment.mEvent);
		} catch (ApiException apiEx) {
			// 错误码 ERR_CODE_03060 不作为报名失败提示
			if (apiEx.getErrorCode() == null || !"ERR_CODE_03060".equals(apiEx.getErrorCode())) {
				errMsg = "报名失败：" + apiEx.getMessage();
			}

			Log.e(EventInfoFragment.TAG, apiEx.getMessage());
		}

		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		showSignUpResult(result);
	}

	/**
	 * 显示报名结果
	 * 
	 * @param result
	 *            户外报名异常信息
	 */
	protected void showSignUpResult(String result) {
		super.onPostExecute(result);
		fragment.dismissLoadingDialog();
		// 更新报名信息
		if (result != null && result != "") {
			fragment.showCustomToast(result);
		} else {
			fragment.showCustomToast("报名成功！");
			// 设置活动参与人数
			fragment.mHtvPerson.setText(new StringBuilder(String.valueOf(fragment.mEvent.getParticipation() + 1))
					.toString());
			fragment.isOpen = true;
			fragment.isCache = true;
			fragment.baseApplication.cache.put(fragment.baseApplication.currentUser.id + "_" + fragment.mEvent.getEventId() + "open",
					String.valueOf(fragment.isOpen));
			fragment.mHtvJoin.setVisibility(View.GONE);
			fragment.mHtvAward.setVisibility(View.VISIBLE);
			fragment.mHtvIn.setVisibility(View.VISIBLE);

			EventApplication application = new EventApplication();
			application.userId = fragment.baseApplication.currentUser.id;
			fragment.mEvent.applications.add(application);

		}
	}
}
