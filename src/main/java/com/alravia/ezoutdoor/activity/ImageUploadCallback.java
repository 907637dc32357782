/*
 * Result callback for an image upload made with the afinal HTTP client. Both outcomes dismiss the
 * progress dialog. On success the response text is parsed as JSON, and its success field chooses
 * between the success and the error toast.
 */
package com.alravia.ezoutdoor.activity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.alravia.ezoutdoor.R;

class ImageUploadCallback extends AjaxCallBack<Object> {
	final ImageActivity activity;
	ImageUploadCallback(ImageActivity activity){
		this.activity =activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.dismissProgress();
	}

	@Override
	public void onSuccess(Object response) {
		activity.dismissProgress();
		try {
			JSONObject o = new JSONObject(response.toString());
			// Boolean.valueOf is true only for "true" ignoring case, so a value like "1" counts as
			// failure; a missing field throws JSONException and also gives the error toast.
			Boolean b = Boolean.valueOf(o.getString("success"));
			if(!b){
				activity.showToastMessage(activity.getString(R.string.ac_image_upload_error));
			}else{
				activity.showToastMessage(activity.getString(R.string.ac_image_upload_success));
			}
		} catch (JSONException e) {
			activity.showToastMessage(activity.getString(R.string.ac_image_upload_error));
		}
		
	}
	
}
