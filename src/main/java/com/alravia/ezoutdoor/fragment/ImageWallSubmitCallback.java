/*
 * Handles the server's reply to posting a photo. It dismisses the loading dialog, then shows a
 * toast for a network failure, a success field of false, or success.
 */
package com.alravia.ezoutdoor.fragment;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.alravia.ezoutdoor.R;

/** 图片提交回调 */
class ImageWallSubmitCallback extends AjaxCallBack<Object> {

	final EventImageWallFragment fragment;

	ImageWallSubmitCallback(EventImageWallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		fragment.dismissLoadingDialog();
		fragment.showCustomToast(fragment.getString(R.string.msg_post_image_fail));
	}

	@Override
	public void onSuccess(Object data) {
		fragment.dismissLoadingDialog();

		JSONObject jsonObject = null;
		try {
			// 提交成功或失败
			jsonObject = new JSONObject(data.toString());
			boolean isUploaded = Boolean.valueOf(jsonObject.getString("success"));

			// 判断是否提交成功
			if (!isUploaded) {
				fragment.showCustomToast(fragment.getString(R.string.msg_post_image_fail));
			} else {

				fragment.showCustomToast(fragment.getString(R.string.msg_post_image_success));
			}
			// The wall is refreshed after any parsed reply, whether success was true or false, but
			// not after a network failure or an unparsable reply.
			fragment.onRefresh();

		} catch (JSONException e) {
			fragment.showCustomToast(fragment.getString(R.string.msg_image_not_reported));
		}
	}
}
