/*
 * Loads events for MAroundCompetitionFragment and shows them ten at a time. Mode 1 fetches every
 * matching event on a background thread into fetchedEvents. Then, on the main thread, it stamps
 * each event with its distance from the app's stored location, sorts them nearest first and shows
 * the first ten. Mode 2 fetches nothing and copies the next slice of fetchedEvents into the shown
 * list. Both modes then update the empty view and stop the refresh layout's indicators.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alravia.ezoutdoor.adapter.EventListAdapter;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Event;

import java.util.Collections;

class AroundCompetitionLoadTask extends AsyncTask<Void, Void, String> {
	
	final MAroundCompetitionFragment fragment;

	private final int mode;
	private final int eventType;
	private final String keyword;
	private final Integer category;
	
	AroundCompetitionLoadTask(MAroundCompetitionFragment fragment, int mode, int eventType, Integer category, String keyword) {
		this.fragment = fragment;
		this.mode = mode;
		this.eventType = eventType;
		this.category = category;
		this.keyword = keyword;
	}
	

	@Override
	protected String doInBackground(Void... params) {
		
		// A non-null result means failure: onPostExecute shows it as a toast and leaves the list
		// unchanged.
		String result = null;
		try {
			// Only mode 1 calls the server. Mode 2 pages through fetchedEvents as it stands and does no
			// work here.
			if (mode == 1) {
				fragment.fetchedEvents = fragment.eventRemoteServiceClient.findEventsByProperty(fragment.baseApplication.currentUser.id, fragment.baseApplication.currentUser.token, eventType, null, null, category, keyword);
			}
		} catch (ApiException ex) {
			Log.e(getClass().getName(), ex.getMessage());        	
        	result = new StringBuilder().append(" 连接服务器错误:").append(ex.getMessage()).toString(); 
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (result != null && result != "") {
			fragment.showCustomToast(result);
		} else {
			if (mode == 1) { // 初始加载。
				fragment.events.clear();
				
				for (Event event : fragment.fetchedEvents) {
					// Distances must be set before the sort below, which compares them.
					event.setDistance(DistanceUtil.getDistance(new LatLng(fragment.baseApplication.location.latitude, fragment.baseApplication.location.longitude),
							new LatLng(event.getLatitude(), event.getLongitude())));
				}

				Collections.sort(fragment.fetchedEvents, new DistanceComparator(this));
				
				if (fragment.fetchedEvents.size() <= 10) {
					fragment.events.addAll(fragment.fetchedEvents);
				} else if (fragment.fetchedEvents.size() > 10) {
					for (int i = 0; i < 10; i++) {
						fragment.events.add(fragment.fetchedEvents.get(i));
					}
				}
				fragment.adapter = new EventListAdapter(fragment.getActivity(), fragment.events, new LatLng(fragment.baseApplication.location.latitude, fragment.baseApplication.location.longitude));
				fragment.listView.setAdapter(fragment.adapter);
				
				// Page 0 means the first ten of the sorted list are on screen.
				fragment.pageNumber = 0;
			} else if (mode == 2) { // 加载更多
				// Page n covers indexes n*10 to n*10+9. Example: with 25 fetched and the page now
				// 1, 25 > 20, so items 10 to 19 are appended. On the next call the page is 2 and
				// 25 <= 30, so the list is reset to all 25 events.
				fragment.pageNumber = fragment.pageNumber+1;
				if (fragment.fetchedEvents != null && fragment.fetchedEvents.size() > 0) {
					if (fragment.fetchedEvents.size() <= (fragment.pageNumber + 1) * 10) {
						fragment.events.clear();
						fragment.events.addAll(fragment.fetchedEvents);
					} else if (fragment.fetchedEvents.size() > (fragment.pageNumber + 1) * 10) {
						for (int i = fragment.pageNumber * 10; i < (fragment.pageNumber + 1) * 10; i++) {
							fragment.events.add(fragment.fetchedEvents.get(i));
						}
					}
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}

		// This runs after errors too, so the empty view and the loading and refreshing indicators
		// are settled on every outcome.
		fragment.updateEmptyView();

		// 通知加载完成
		if (fragment.refreshLayout.isLoading()) {
			fragment.refreshLayout.setLoading(false);
		}
		if (fragment.refreshLayout.isRefreshing())
			fragment.refreshLayout.setRefreshing(false);
	}
}
