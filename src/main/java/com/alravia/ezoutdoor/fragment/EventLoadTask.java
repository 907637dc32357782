/*
 * Loads one page of events for a BaseEventFragment and applies it to the fragment's shared events
 * list. onPreExecute shows a waiting dialog. doInBackground hands off to fetchEvents, which either
 * stores the page in fetched or turns an ApiException into a message. onPostExecute hands off to
 * showResult, which dismisses the dialog and then either toasts the message or updates the list.
 * loadMode 1 replaces the list and binds a new adapter, while loadMode 2 appends the page and
 * notifies the adapter the fragment already holds.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;

import com.baidu.mapapi.model.LatLng;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.EventGridAdapter;
import com.alravia.ezoutdoor.adapter.EventDetailAdapter;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Event;

import java.util.List;

/**
 * Fetches events off the main thread into its own list, then applies them to the fragment's list
 * on the main thread.
 */
class EventLoadTask extends AsyncTask<Void, Void, String> {
	final BaseEventFragment fragment;

	/**
	 * These are query arguments passed unchanged to queryEvents. loadMode only steers how
	 * showResult applies the page, and oId also picks the adapter type.
	 */
	private final int direction;
	private final int selectMyCreated;
	private final Integer oId;
	private final int eventIdentify;
	private final int loadMode;
	// Page fetched by this task only, so overlapping tasks never share it.
	private List<Event> fetched;

	EventLoadTask(BaseEventFragment fragment, int direction, int selectMyCreated,
			Integer oId, int eventIdentify, int loadMode) {
		this.fragment = fragment;
		this.direction = direction;
		this.selectMyCreated = selectMyCreated;
		this.oId = oId;
		this.eventIdentify = eventIdentify;
		this.loadMode = loadMode;
	}

	/**
	 * Runs on the worker thread. It returns null on success, or the message prefixed with "出错了："
	 * when queryEvents throws ApiException; in that case fetched is never assigned.
	 */
	protected String fetchEvents(Void... params) {
		String msg = null;
		try {
			fetched = fragment.eventRemoteServiceClient.queryEvents(direction,
					selectMyCreated, oId, eventIdentify);
		} catch (ApiException e) {
			msg = "出错了：" + e.getMessage();
		}

		return msg;
	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		fragment.dismissLoadingDialog();
		if (result != null && result != "") {
			fragment.showCustomToast(result);
		} else {
			// Mode 1 clears the list before adding the new page, so the list holds exactly this
			// page, under a newly built adapter.
			if (loadMode == 1) {
				fragment.events.clear();
				fragment.events.addAll(fetched);
				// oId 0 selects the grid adapter. Any other value selects the detail adapter,
				// which is built with the application's stored latitude and longitude.
				if (oId == 0) {
					fragment.eventAdapter = new EventGridAdapter(fragment.getActivity(),
							fragment.events);
					fragment.listView.setAdapter(fragment.eventAdapter);
				} else {
					fragment.detailAdapter = new EventDetailAdapter(fragment.getActivity(),
							fragment.events, new LatLng(fragment.baseApplication.location.latitude,
									fragment.baseApplication.location.longitude));
					fragment.listView.setAdapter(fragment.detailAdapter);
				}
			} else if (loadMode == 2) {
				// Mode 2 ignores a null or empty page. Otherwise it relies on the adapter matching
				// oId having been created by an earlier mode-1 load.
				if (fetched != null && fetched.size() > 0) {
					fragment.events.addAll(fetched);
					if (oId == 0) {
						fragment.eventAdapter.notifyDataSetChanged();
					} else {
						fragment.detailAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchEvents(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	    fragment.showLoadingDialog(fragment.getString(R.string.wait));
	}

}
