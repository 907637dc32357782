/*
 * Handles the event-info image request. It parses a JSON reply whose "results" array holds
 * relative image paths, and turns each path into a full URL on the activity. With at least one URL
 * it starts the image flow. With none, or when the JSON cannot be parsed, it hides both layouts
 * and shows the single event image instead.
 */
package com.alravia.ezoutdoor.activity;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.core.ServerApi;

class EventInfoCallback extends AjaxCallBack<Object> {
	final EventActivity activity;

	EventInfoCallback(EventActivity eventActivity) {
		super();
		activity = eventActivity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(Object t) {
		try {
			JSONObject root = new JSONObject((String) t);
			// A reply without "success", or with a value other than "true", leaves the views
			// untouched.
			if (root.has("success")) {
				if (Boolean.valueOf(root.getString("success"))) {
					Object jo = root.get("results");
					if (jo instanceof JSONArray) {
						JSONArray ja = (JSONArray) jo;
						activity.imageUrls = new ArrayList<String>();
						for (int i = 0; i < ja.length(); i++) {
							String url = ja.getString(i);
							// Each relative path is prefixed with the storage root URL.
							url = new StringBuilder(String.valueOf(ServerApi.ossRootUrl))
									.append(url).toString();
							activity.imageUrls.add(url);
						}
					}

					// If "results" is not an array, imageUrls keeps whatever list it already held.
					if (activity.imageUrls.size() < 1) {
						activity.needsRefresh = false;
						activity.firstLayout.setVisibility(View.GONE);
						activity.secondLayout.setVisibility(View.GONE);
						String url = ImageUrls.eventImageUrl(activity.event
								.getEventId());
						activity.cacheView.setImageFromUrl(url,
								R.drawable.default_event_image);
					} else {
						// needsRefresh records whether the image flow is active. It is false
						// whenever the fallback image is shown.
						activity.needsRefresh = true;
						activity.initViewFlow();
					}
				}
			}
		} catch (JSONException e) {
			// Parse failures fall back to the same single event image as an empty result.
			e.printStackTrace();
			activity.needsRefresh = false;
			activity.firstLayout.setVisibility(View.GONE);
			activity.secondLayout.setVisibility(View.GONE);
			activity.cacheView.setImageFromUrl(
					ImageUrls.eventImageUrl(activity.event.getEventId()),
					R.drawable.default_event_image);
		}
	}
}
