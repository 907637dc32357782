/*
 * Re-fetches the current event by id in the background and keeps only its lines. On the main
 * thread it appends them to the event, caches them and shows the first one. doInBackground writes
 * the lines field and onPostExecute reads it, which relies on AsyncTask running them in that
 * order.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Line;

import java.util.ArrayList;

/**
 * Loads the lines of a route event that arrived without them, caches them under the event id and
 * shows the first one.
 */
class LoadTreasuresTask extends AsyncTask<Void, Void, String> {
	final CompetitionInActivity activity;
	private ArrayList<Line> lines;

	LoadTreasuresTask(CompetitionInActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(R.string.msg_loading));
	}

	@Override
	protected String doInBackground(Void... params) {
		String errMsg = null;
		try {
			// A null event leaves lines null, which onPostExecute reports as an event error rather
			// than failing.
			Event loaded = activity.preferences.getEventById(activity.event.getEventId().intValue());
			lines = loaded == null ? null : loaded.lines;
		} catch (ApiException e) {
			errMsg = e.getMessage();
			Log.e(CompetitionInActivity.TAG, e.getMessage(), e);
		}
		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		activity.dismissProgress();
		if (result != null) {
			activity.showMessage(result);
		} else if (lines == null || lines.isEmpty()) {
			activity.showMessage(R.string.message_event_error);
		} else {
			if (activity.event.lines == null) {
				activity.event.lines = new ArrayList<Line>();
			}
			// The lines are appended rather than assigned, so any lines already on the event stay
			// in front of the loaded ones.
			activity.event.lines.addAll(lines);
			// The cache entry holds only the loaded lines, keyed by the event id as a string.
			activity.app.cache.put(String.valueOf(activity.event.getEventId()), lines);
			activity.showFirstLine();
		}
	}
}
