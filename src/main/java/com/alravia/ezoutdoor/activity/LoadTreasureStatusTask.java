/*
 * Fetches every clue of the current event off the main thread and, on success, replaces the
 * contents of the activity's clues list in place. Unlike the other loaders it shows no progress
 * dialog while it runs.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.TreasureClue;

import java.util.List;

/**
 * Loads all clues of a clue event (pattern 5), which the clue list counts against the found ones.
 */
class LoadTreasureStatusTask extends AsyncTask<Void, Void, String> {
	final CompetitionInActivity activity;
	private List<TreasureClue> loaded;

	LoadTreasureStatusTask(CompetitionInActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		String errMsg = null;
		try {
			loaded = activity.preferences.queryTreasureClues(activity.event);
		} catch (ApiException e) {
			errMsg = e.getMessage();
			Log.e(CompetitionInActivity.TAG, e.getMessage(), e);
		}
		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		// On failure the raw exception message is shown with no prefix, and clues keeps whatever
		// it held before.
		if (result != null) {
			activity.showMessage(result);
		} else {
			activity.clues.clear();
			activity.clues.addAll(loaded);
		}
	}
}
