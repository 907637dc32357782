package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.net.CommonUtils;

/**
 * Sends the start sign-in of a treasure event and remembers it in the cache under the key the
 * lobby reads, so it is sent once per user, event and batch.
 */
class CheckSigninTask extends AsyncTask<Void, Void, String> {
	final CompetitionInActivity activity;

	CheckSigninTask(CompetitionInActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		String errMsg = null;
		try {
			String description = UserDisplay.getCurrentUserName() + "于"
					+ CommonUtils.getNowDateTime() + "在开始点签到";
			activity.preferences.addEventSignin(activity.app.currentUser.id, 0, null, 0,
					description, 0.0, 0.0, activity.event);
		} catch (ApiException e) {
			errMsg = activity.getString(R.string.msg_signin_event_fail) + e.getMessage();
			Log.e(CompetitionInActivity.TAG, e.getMessage(), e);
		}
		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		// An event that has already ended needs no start sign-in either.
		if (result == null
				|| result.contains(activity.getString(R.string.label_event_has_ended))) {
			activity.app.cache.put(activity.app.currentUser.id.intValue()
					+ activity.event.getEventId().intValue() + activity.event.getCurrentBatch()
					+ "beginSignin", "beginSignin");
		}
	}
}
