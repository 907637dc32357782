/*
 * Fetches the current user's application for the event in the background, then updates the
 * participant count, the open flag and the cached copy of that flag. The progress bar is shown
 * only when no cached state is in use, and it is hidden again in every outcome after the loading
 * dialog is dismissed.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.core.ApiException;

/**
 * 户外活动参与人员查询异步任务类
 */
class EventApplicationQueryTask extends AsyncTask<Void, Integer, String> {

	final EventInfoFragment fragment;
	
	EventApplicationQueryTask(EventInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		// isCache true means a cached open state is already displayed, so no spinner is needed.
		if (!fragment.isCache) {
			fragment.progressBar.setVisibility(View.VISIBLE);
		}
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		String errMsg = null;

		try {
			// A null application means the user has not signed up, and the post step turns it into
			// isOpen false.
			fragment.eventApplication = fragment.eventRemoteServiceClient.queryParticipationAndAppInfo(fragment.mEvent);
		} catch (ApiException apiEx) {
			errMsg = " 查询失败：" + apiEx.getMessage();
			Log.e(EventInfoFragment.TAG, apiEx.getMessage());
		}

		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		showApplicationResult(result);
	}

	/**
	 * 显示报名查询结果并更新缓存
	 * 
	 * @param result
	 *            错误信息
	 */
	protected void showApplicationResult(String result) {
		super.onPostExecute(result);
		fragment.dismissLoadingDialog();
		fragment.progressBar.setVisibility(View.GONE);
		if (result != null && result != "") {
			fragment.showCustomToast(result);
		} else {
			fragment.mHtvPerson.setText(new StringBuilder(String.valueOf(fragment.mEvent.getParticipation())).toString());

			// 报名成功才显示
			if (fragment.eventApplication != null) {
				fragment.isOpen = true;
			} else {
				fragment.isOpen = false;
			}
			fragment.setVisibilityForJoinInAndAward();
			String isCacheUrl = fragment.baseApplication.cache
					.getAsString(fragment.baseApplication.currentUser.id + "_" + fragment.mEvent.getEventId() + "open");
			// The cache is written only when the stored text differs from the new state. For
			// example, if the stored value is "false" and isOpen is now true, it writes "true" and
			// sets isCache.
			if (isCacheUrl == null || !isCacheUrl.equals(String.valueOf(fragment.isOpen))) {
				fragment.baseApplication.cache.put(fragment.baseApplication.currentUser.id + "_" + fragment.mEvent.getEventId() + "open",
						String.valueOf(fragment.isOpen));
				fragment.isCache = true;
			}
		}
	}
}
