package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

/**
 * For a repeatable route event: reloads the user's sign-ins and the event's current batch, then
 * asks whether to start the route.
 */
class LoadCluesTask extends AsyncTask<Void, Void, String> {
	final CompetitionInActivity activity;

	LoadCluesTask(CompetitionInActivity activity) {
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
			activity.preferences.queryApplicationSigninByUser(activity.event);
		} catch (ApiException e) {
			errMsg = activity.getString(R.string.error_load_signins) + e.getMessage();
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
		// The activity is the listener of both buttons: button 0 starts the route.
		activity.confirmDialog = MessageDialog.showDialog(activity,
				activity.getString(R.string.signin_dialog_title),
				activity.getString(R.string.event_item_signin_ready),
				activity.getString(R.string.treasure_dialog_confirm), activity,
				activity.getString(R.string.treasure_dialog_cancel), activity);
		activity.confirmDialog.show();
	}
}
