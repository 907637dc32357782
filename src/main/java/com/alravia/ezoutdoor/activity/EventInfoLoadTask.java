/*
 * Loads the user's sign-in data for the activity's event on a background thread. On the UI thread
 * it then either shows the error as a toast or updates the screen from event.signIns. That update
 * covers the title, the start button, the location-check skip flag and the sign-in list adapter.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.EventSignInAdapter;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.net.CommonUtils;

class EventInfoLoadTask extends AsyncTask<Void, Void, String> {
	final EventInActivity activity;

	EventInfoLoadTask(EventInActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		String error = null;
		try {
			activity.preferences.queryApplicationSigninByUser(activity.event);
		} catch (ApiException ex) {
			// A null return means success; an ApiException becomes a message string for the UI
			// thread and is also logged.
			error = activity.getString(2131427689) + ex.getMessage();
			Log.e(EventInActivity.TAG, ex.getMessage(), ex);
		}
		return error;
	}

	@Override
	protected void onPostExecute(String result) {
		showEvent(result);
	}

	protected void showEvent(String error) {
		super.onPostExecute(error);
		if (error != null && error != "") {
			activity.showToastMessage(error);
		} else {
			// For an event that has already ended, the title gets a suffix, and the start button
			// appears only with exactly one sign-in, which also skips the location check.
			if (activity.event.getEventEndTime() < CommonUtils
					.getNowTimestamp()) {
				activity.titleText.setText(activity.event.getEventName() 
						+ activity.getString(2131427691));
				if (activity.event.signIns.size() == 1) {
					activity.startButton.setVisibility(View.VISIBLE);
					activity.skipLocationCheck = true;
				}

			} else {
				// For an event still running, the start button is always shown, and any existing
				// sign-in skips the location check.
				if(activity.event.signIns.size()>0){
					activity.skipLocationCheck = true;	
				}
				activity.startButton.setVisibility(View.VISIBLE);
			}
			
			// Failures while building the adapter are logged, not shown.
			try {
				activity.routeAdapter = new EventSignInAdapter(activity, activity.event.signIns);
				activity.routeListView.setAdapter(activity.routeAdapter);
				
			} catch (Exception e) {
				Log.e(EventInActivity.TAG, e.getMessage(),e);
			}
		}
	}

}
