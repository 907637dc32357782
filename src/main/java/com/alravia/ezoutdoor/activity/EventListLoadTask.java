/*
 * Loads one page of events for the event activity in the background and merges it into
 * activity.eventList on the UI thread. doInBackground stores the page in the task's own fetched
 * field. onPostExecute then clears the list first when resetList is 1, appends the fetched events
 * and notifies the adapter. It then shows either headerText, for an empty list, or the list view.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Event;

import java.util.List;

class EventListLoadTask extends AsyncTask<Void, Void, String> {
	private final int page;
	private final int resetList;
	// Page fetched by this task only, so overlapping tasks never share it.
	private List<Event> fetched;
	final IEventActivtiy activity;
	EventListLoadTask(IEventActivtiy activity,int page,int resetList){
		super();
		this.activity = activity;
		this.page=page;
		this.resetList=resetList;
	}

	protected String loadEventList(Void... arg0){
		String msg = null;
		try {
			// Only page varies per task; the other query arguments stay fixed at 1, 0 and 0.
			fetched = activity.preferences.queryEvents(1,page, 0, 0);
		} catch (ApiException e) {
			msg = activity.getString(R.string.error_general)+e.getMessage();
			Log.e(IEventActivtiy.TAG,e.getMessage(), e);
		}
		return msg;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		activity.dismissProgress();
		
		if (result != null && result != ""){
			activity.showToastMessage(result);
		}else{
			// resetList 1 replaces the list and any other value appends, e.g. a task built with
			// page 2 and resetList 0 adds to what is already shown.
			if(1==resetList){
				activity.eventList.clear();
			}
			if(fetched!=null && fetched.size()>0){
				activity.eventList.addAll(fetched);
				// The page is emptied and dropped once copied, since an AsyncTask instance cannot
				// be executed again.
				fetched.clear();
				fetched = null;
			}
			activity.eventAdapter.notifyDataSetChanged();
			// The empty view is chosen from the merged list, so an empty fetch with resetList 0
			// keeps earlier items visible.
			if(activity.eventList.size()<=0){
				activity.headerText.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			}else{
				activity.headerText.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return loadEventList(arg0);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(2131427608));
	}


}
