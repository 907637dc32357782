/*
 * Handles the poster-upload reply used for sharing. It builds a full image URL from the first
 * "results" entry and passes it to the activity. Network or parse failures close the progress
 * dialog and show the share-failed toast.
 */
package com.alravia.ezoutdoor.activity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.EventService;

class EventPosterCallback extends AjaxCallBack<Object> {
	final EventActivity activity;

	EventPosterCallback(EventActivity eventActivity) {
		super();
		activity = eventActivity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.dismissProgress();
		activity.showToastMessage(activity.getString(R.string.share_fail));
	}

	@Override
	public void onSuccess(Object t) {
		String imageUrl;
		try {
			JSONObject result = new JSONObject(t.toString());
			JSONArray results = result.getJSONArray("results");
			// Only the first entry is used, and it is prefixed with the image root URL.
			imageUrl = new StringBuilder(String.valueOf(EventService.imageRootUrl)).append(
					results.get(0).toString()).toString();
			// The progress dialog is not closed on this path, so it stays open until the
			// activity's next step.
			activity.withTimestamp(imageUrl);
		} catch (JSONException e) {
			activity.dismissProgress();
			activity.showToastMessage(activity.getString(R.string.share_fail));
		}
	}
}
