/*
 * Submits a found treasure in the background and updates the activity on the UI thread.
 * saveTreasure fills the shared treasureRecord with the treasure id, a description and the batch,
 * then sends it; handleResult shows a re-entry dialog, marks the treasure according to the error
 * text, or records the find, refreshes the markers and opens the celebration screen.
 * currentTreasureIndex must point at the saved treasure until handleResult resets it to -1.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.TreasureRecord;
import com.alravia.ezoutdoor.account.UserDisplay;

class SaveTreasureTask extends AsyncTask<Void, Void, String> {
	final CompetitioningActivity activity;

	SaveTreasureTask(CompetitioningActivity activity) {
		super();
		this.activity = activity;
	}

	protected String saveTreasure(Void... params) {
		String errorMessage = null;

		try {
			Treasure treasure = (Treasure) this.activity.treasures
					.get(this.activity.currentTreasureIndex);
			// The description is the current user name, the received-treasure text and a newline,
			// then the prize name if it has non-blank text, else the treasure name.
			StringBuilder stringBuilder = new StringBuilder(
					UserDisplay.getCurrentUserName()).append(this.activity
					.getString(R.string.text_received_treasure)).append(
					"\n");
			if (treasure.getPrizeName() != null
					&& treasure.getPrizeName().trim().length() > 0) {
				stringBuilder.append(treasure.getPrizeName());
			} else {
				stringBuilder.append(treasure.getTreasureName());
			}

			this.activity.treasureRecord.setTreasureId(treasure
					.getTreasureId());
			this.activity.treasureRecord.setDescription(stringBuilder
					.toString());
			this.activity.treasureRecord.setBatch(this.activity.event
					.getCurrentBatch());
			this.activity.preferences.addTreasureRecord(this.activity.treasureRecord);
		} catch (ApiException e) {
			// Error code ERR_CODE_03082 sets reEntry, which handleResult turns into a
			// non-cancelable dialog that finishes the activity.
			if ("ERR_CODE_03082".equals(e.getErrorCode())) {
				this.activity.reEntry = true;
			}

			errorMessage = "宝藏确认失败：" + e.getMessage();
			Log.e(CompetitioningActivity.TAG, e.getMessage(), e);
		}

		return errorMessage;
	}

	protected void handleResult(String errorMessage) {
		super.onPostExecute(errorMessage);
		this.activity.dismissProgress();
		if (this.activity.reEntry) {
			MessageDialog dialog = MessageDialog.create(activity,
					activity.getString(R.string.title_reenter),
					errorMessage,
					null,
					null,
					activity.getString(R.string.button_confirm),
					new ConfirmExitListener(this));
			dialog.setCancelable(false);
			dialog.show();
		} else {

			if (errorMessage != null && errorMessage != "") {
				// An error containing the golden-key-matched text still marks the treasure as got
				// and refreshes the markers; any other error marks it not got.
				if (errorMessage.contains(activity.getString(R.string
						.hint_golden_key_matched))) {
					((Treasure) activity.treasures.get(activity.currentTreasureIndex))
							.setIsGet("1");
					activity.refreshTreasureMarkers();
				} else {
					((Treasure) activity.treasures.get(activity.currentTreasureIndex))
							.setIsGet("0");
				}

				activity.showToastMessage(errorMessage);
			} else {
				// A fresh record for the treasure list copies only user, description and batch,
				// not the treasure id or golden key.
				TreasureRecord record = new TreasureRecord();
				record.setUserId(activity.app.currentUser.id);
				record.setDescription(activity.treasureRecord.getDescription());
				record.setBatch(activity.event.getCurrentBatch());
				((Treasure) activity.treasures.get(activity.currentTreasureIndex))
						.setTreasureRecord(record);
				((Treasure) activity.treasures.get(activity.currentTreasureIndex))
						.setIsGet("1");
				activity.refreshTreasureMarkers();

				activity.openActivity(CelebrateActivtiy.class);
			}

			// Skipped on re-entry, so currentTreasureIndex keeps its value there.
			activity.currentTreasureIndex = -1;
		}

	}

	protected String doInBackground(Void... params) {
		return this.saveTreasure(params);
	}

	protected void onPostExecute(String result) {
		this.handleResult(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.showProgress(this.activity
				.getString(R.string.hint_submit_treasure));
	}
}
