/*
 * HTTP callback for the event submission. On success it hides progress, reads the response's
 * success field and shows either a failure toast or the saved/published and upload toasts, then
 * opens the main screen and finishes. On failure it only hides progress and finishes.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;

import com.alravia.ezoutdoor.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AddEventSubmitCallback extends AjaxCallBack<Object> {

	final AddEventActivity activity;
	
	AddEventSubmitCallback(AddEventActivity activity)
	{
		this.activity = activity;
	}
	
	@Override	
	public void onSuccess(Object o) {
		activity.dismissProgress();
		
		try {
			JSONObject json = new JSONObject(o.toString());
			// The field is read as a string, so only a case-insensitive "true" counts as success;
			// a missing field or unparsable JSON throws and lands in the failure toast below.
			boolean success = Boolean.valueOf(json.getString("success"));
			if(!success){
				activity.showToastMessage(activity.getString(R.string.event_publish_fail));
			}else{
				if(activity.isEditMode)
					activity.showToastMessage(activity
							.getString(R.string.event_save_success));
				else
					activity.showToastMessage(activity
							.getString(R.string.event_publish_success));
				activity.showToastMessage(activity
						.getString(R.string.event_upload_success));
			}
		} catch (JSONException e) {
			activity.showToastMessage(activity.getString(R.string.event_publish_fail));
		}
		
		Intent fMainIntent = new Intent(activity, MainActivity.class);
		activity.startActivity(fMainIntent);
		activity.finishActivity();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String errorMsg) {
		activity.dismissProgress();
		activity.finishActivity();
	}

}
