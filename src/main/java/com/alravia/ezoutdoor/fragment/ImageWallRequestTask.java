/*
 * Submits a recommendation for one image through the user service in the background. It dismisses
 * the loading dialog either way, then shows either a success toast or the service's error text.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

/**
 * 推荐照片信息提交异步任务类
 */
class ImageWallRequestTask extends AsyncTask<Void, Integer, String> {

	final EventImageWallFragment fragment;
	
	private final String imageId;

	ImageWallRequestTask(EventImageWallFragment fragment, String imageId) {
		this.fragment = fragment;
		this.imageId = imageId;
	}

	@Override
	protected String doInBackground(Void... params) {
		String errMsg = null;

		try {
			fragment.userRemoteServiceClient.saveUserQuestion(fragment.baseApplication.currentUser.id,
					fragment.baseApplication.currentUser.token, imageId, 1);
		} catch (ApiException e) {
			// Only ApiException is caught, and its message becomes the toast text as is, with no
			// prefix.
			errMsg = e.getMessage();
		}

		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		showSubmitResult(result);
	}

	/**
	 * 显示推荐照片提交结果
	 * 
	 * @param result
	 *            提交错误信息
	 */
	protected void showSubmitResult(String result) {
		super.onPostExecute(result);
		
		fragment.dismissLoadingDialog();
		if (result != null && result != "") {
			fragment.showCustomToast(result);
		} else {
			fragment.showCustomToast(fragment.getString(R.string.msg_submit_recommand_success));
		}
	}
}
