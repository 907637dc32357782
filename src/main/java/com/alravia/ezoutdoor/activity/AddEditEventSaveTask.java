/*
 * Saves an event list on a background thread and reports the outcome on the UI thread.
 * doInBackground delegates to saveEvents, which passes the list, the activity's current event and
 * the type to activity.preferences.saveTreasures and turns any exception into a message.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;

import java.util.List;

class AddEditEventSaveTask extends AsyncTask<Void, Void, String> {
	final AddEditEventTranslateActivity activity;
	private final List events;
	private final int type;
	
	AddEditEventSaveTask(AddEditEventTranslateActivity activity, List events, int type) {
		this.activity = activity;
		this.events = events;
		this.type = type;
	}
	
	protected String saveEvents(Void... params) {
		String result = null;
		try {
			//提交
			activity.preferences.saveTreasures(events, activity.event, type);
		} catch (Exception e) {
			result = activity.getString(R.string.save_error) + e.getMessage();
		}
		return result;
	}
	
	protected void handleResult(String result) {
		super.onPostExecute(result);
		activity.dismissProgress();
		// A null result means the save succeeded, so only a failure shows a toast; the progress
		// dialog is dismissed in both cases.
		if (result != null) {
			activity.showToastMessage(result);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return saveEvents(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

}
