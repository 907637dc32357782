/*
 * Loads the event's equipment usage records in the background and, on the UI thread, subtracts the
 * used amounts from the activity's radar and compass counts. doInBackground fills equipRecords and
 * returns an error message or null, which onPostExecute passes to handleResult.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.EquipRecord;

import java.util.Iterator;

class LoadEquipTask extends AsyncTask<Void, Void, String> {
	final CompetitioningActivity activity;

	LoadEquipTask(CompetitioningActivity activity) {
		super();
		this.activity = activity;
	}

	protected String loadEquipRecords(Void... params) {
		String errorMessage = null;

		try {
			this.activity.equipRecords = this.activity.dataCache
					.queryEquipUsage(this.activity.event);
		} catch (ApiException e) {
			errorMessage = e.getMessage();
			Log.e(CompetitioningActivity.TAG, e.getMessage(), e);
		}

		return errorMessage;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		// A non-null message means the query failed; it is shown as a toast and both counts stay
		// as they are.
		if (result != null && result != "") {
			this.activity.showToastMessage(result);
		} else {
			Iterator iterator = this.activity.equipRecords.iterator();

			// Subtract used counts; type "0" is the radar, "1" the compass
			while (iterator.hasNext()) {
				EquipRecord record = (EquipRecord) iterator.next();
				if (("0").equals(record.getEquipType())) {
					this.activity.radarCount -= record.getUsageCount()
							.intValue();
					// Clamped at zero: a radarCount of 2 with a usage of 5 gives -3, stored as 0.
					if (this.activity.radarCount < 0) {
						this.activity.radarCount = 0;
					}
				} else if (("1").equals(record.getEquipType())) {
					this.activity.compassCount -= record.getUsageCount()
							.intValue();
					if (this.activity.compassCount < 0) {
						this.activity.compassCount = 0;
					}
				}
			}
		}

	}

	protected String doInBackground(Void... params) {
		return this.loadEquipRecords(params);
	}

	protected void onPostExecute(String result) {
		this.handleResult(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
