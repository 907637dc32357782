/*
 * Handles the photo-upload reply on the image wall. It closes the progress dialog and reports
 * success or failure from the reply's "success" field.
 */
package com.alravia.ezoutdoor.activity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.alravia.ezoutdoor.R;

class ImageWallResultCallback extends AjaxCallBack<Object> {
	final EventImageWallActivity activity;

	ImageWallResultCallback(EventImageWallActivity eventImageWallActivity) {
		super();
		activity = eventImageWallActivity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.dismissProgress();
		activity.showToastMessage(activity.getString(R.string.upload_photo_fail));
	}
	
	@Override
	public void onSuccess(Object t) {
		activity.dismissProgress();
		JSONObject result;
		try {
			result = new JSONObject(t.toString());
			String success = result.getString("success");
			if (!Boolean.valueOf(success)) {
				// Any value other than "true" counts as a failed upload.
				activity.showToastMessage(activity.getString(R.string.upload_photo_fail));
			} else {
				activity.showToastMessage(activity.getString(R.string.upload_photo_success));
			}

			// The wall is refreshed after both outcomes. A reply that cannot be parsed only shows
			// the parsing toast, with no refresh.
			activity.onRefresh();

		} catch (JSONException e) {
			activity.showToastMessage(activity.getString(R.string.parsing_fail));
		}
	}
}
