package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Treasure;

import java.util.ArrayList;

/**
 * Loads the event's treasures with their find records and redraws the found ones. When reload
 * is set (the sign-in button), it then asks whether to enter the treasure hunt.
 */
class LoadRecordsTask extends AsyncTask<Void, Void, String> {
	final CompetitionInActivity activity;
	private final boolean reload;
	private ArrayList<Treasure> loaded;

	LoadRecordsTask(CompetitionInActivity activity, boolean reload) {
		this.activity = activity;
		this.reload = reload;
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
			loaded = activity.preferences.queryTreasuresByEvent(activity.event);
		} catch (ApiException e) {
			errMsg = activity.getString(R.string.msg_load_treasure_fail) + e.getMessage();
			Log.e(CompetitionInActivity.TAG, e.getMessage(), e);
		}
		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		activity.dismissProgress();
		if (result != null) {
			activity.showMessage(result);
			return;
		}
		activity.treasures.clear();
		activity.treasures.addAll(loaded);
		activity.refreshTreasures();
		if (reload) {
			// The activity is the listener of both buttons: button 0 enters the hunt.
			activity.signinDialog = MessageDialog.showDialog(activity,
					activity.getString(R.string.signin_dialog_title),
					activity.getString(R.string.event_item_signin_ready),
					activity.getString(R.string.treasure_dialog_confirm), activity,
					activity.getString(R.string.treasure_dialog_cancel), activity);
			activity.signinDialog.show();
		}
	}
}
