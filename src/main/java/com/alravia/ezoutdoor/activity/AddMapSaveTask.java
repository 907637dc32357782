package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.model.Treasure;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves one treasure point of the add-treasure map in the background (operationType 1 adds,
 * 3 deletes) and keeps the id the server gives a new treasure.
 */
class AddMapSaveTask extends AsyncTask<Void, Void, String> {

	final AddBaiduMapActivity activity;
	private final Treasure treasure;
	private final int operationType;
	private Integer treasureId;

	AddMapSaveTask(AddBaiduMapActivity activity, Treasure treasure, int operationType) {
		this.activity = activity;
		this.treasure = treasure;
		this.operationType = operationType;
	}

	@Override
	protected String doInBackground(Void... args) {
		try {
			List<Treasure> treasures = new ArrayList<Treasure>();
			treasures.add(treasure);
			treasureId = activity.preferences.saveTreasures(treasures, activity.event, operationType);
		} catch (Exception e) {
			Log.e(AddBaiduMapActivity.class.getName(), e.getMessage(), e);
			return String.valueOf(e.getMessage());
		}
		return null;
	}

	@Override
	protected void onPostExecute(String err) {
		if (err == null && treasureId != null && treasureId.intValue() != 0) {
			treasure.setTreasureId(treasureId);
		}
	}
}
