/*
 * Loads events for a BaseEventFragment, filtered by category, view mode and keyword, and shows
 * them in fragment.listView. Mode 1 asks for the first 10 events and replaces the list behind a
 * newly built adapter. Mode 2 asks for 10 more, starting after the events already held, and
 * appends them. After either outcome, the UI-thread step updates the empty view and stops the
 * refresh layout's loading and refreshing indicators.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.alravia.ezoutdoor.adapter.EventGridAdapter;
import com.alravia.ezoutdoor.adapter.EventDetailAdapter;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Event;

import java.util.List;

class EventListLoadTask extends AsyncTask<Void, Integer, String>{
	final BaseEventFragment fragment;
	/**
	 * 1 reloads and 2 appends; any other value sends no request and leaves fetched null.
	 */
	private final int loadMode;
	private final int categoryId;
	/**
	 * 0 selects the grid adapter; any other value selects the detail adapter, which also receives
	 * the current location.
	 */
	private final Integer viewMode;
	private final String keyword;
	// Page fetched by this task only, so overlapping tasks never share it.
	private List<Event> fetched;
	
	EventListLoadTask(BaseEventFragment fragment, int loadMode, int categoryId, Integer viewMode, String keyword){
		this.fragment = fragment;
		this.loadMode = loadMode;
		this.categoryId = categoryId;
		this.viewMode = viewMode;
		this.keyword = keyword;
	}

	protected String fetchEvents(Void... arg0) {
		String result = null;
		try {
			if(loadMode == 1){
				fetched = fragment.eventRemoteServiceClient.findEventsByPropertyPaged(fragment.baseApplication.currentUser.id, fragment.baseApplication.currentUser.token, categoryId, 0, 10, viewMode, keyword);
			}else if(loadMode == 2){
				// The offset is the current event count, so with 20 events held the request passes
				// offset 20 and size 10.
				fetched = fragment.eventRemoteServiceClient.findEventsByPropertyPaged(fragment.baseApplication.currentUser.id, fragment.baseApplication.currentUser.token, categoryId, fragment.events.size(), 10, viewMode, keyword);
			}
		} catch (ApiException e) {
    		 String errorMessage = " 连接服务器错误:" + e.getMessage();
    		 Log.e(getClass().getName(), e.getMessage());
    		 result = errorMessage;
    	}
		return result;
	}

	protected void showEvents(String result) {
		super.onPostExecute(result);
	    if(result == null || result == ""){
	    	if(loadMode == 1){
				fragment.events.clear();
				// A reload sets a new adapter of the kind viewMode chooses, so a switch between
				// grid and detail takes effect here.
				fragment.events.addAll(fetched);
				if(viewMode == 0){
					fragment.eventAdapter = new EventGridAdapter(fragment.getActivity(), fragment.events);
					fragment.listView.setAdapter(fragment.eventAdapter);
				}else{
					fragment.detailAdapter = new EventDetailAdapter(fragment.getActivity(), fragment.events, new LatLng(fragment.baseApplication.location.latitude, fragment.baseApplication.location.longitude));
					fragment.listView.setAdapter(fragment.detailAdapter);
				}
			}else if(loadMode == 2 && fetched != null && fetched.size() > 0){
				// An append that returns null or no events changes nothing but still reaches the
				// indicator reset below.
				fragment.events.addAll(fetched);
				if(viewMode == 0){
					fragment.eventAdapter.notifyDataSetChanged();
				}else{
					fragment.detailAdapter.notifyDataSetChanged();
				}
			}
	    }else{
	    	fragment.showCustomToast(result);
	    }
			
		// These steps also run after an error, so a failed load still clears the spinners.
		fragment.updateEmptyView();

		if (fragment.refreshLayout.isLoading()) {
			fragment.refreshLayout.setLoading(false);
		}
		
		if (fragment.refreshLayout.isRefreshing()) {
			fragment.refreshLayout.setRefreshing(false);
		}
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		return fetchEvents(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		showEvents(result);
	}
}
