/*
 * Reports radar and compass usage for the event in the background; the UI-thread result is
 * discarded, so failures are only logged.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;

class UploadLocationTask extends AsyncTask<Void, Void, String> {
	final CompetitioningActivity activity;

	UploadLocationTask(CompetitioningActivity activity) {
		super();
		this.activity = activity;
	}

	protected String uploadLocation(Void... params) {
		String errorMessage = null;

		try {
			// Usage is the two counts joined by a comma, for example radar 3 and compass 1 give
			// 3,1, sent with the type string 1,2.
			String usage = this.activity.radarUsedCount + "," + this.activity.compassUsedCount;
			this.activity.dataCache.useEquip(this.activity.event, "1,2", usage);
		} catch (ApiException e) {
			errorMessage = e.getMessage();
			Log.e(CompetitioningActivity.TAG, e.getMessage(), e);
		}

		return errorMessage;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
	}

	protected String doInBackground(Void... params) {
		return this.uploadLocation(params);
	}

	protected void onPostExecute(String result) {
		this.handleResult(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
