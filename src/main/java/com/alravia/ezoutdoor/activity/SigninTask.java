/*
 * Signs the user in at a route point in the background and records it locally on the UI thread.
 * signin builds a SigninInfo on the point and a readable description, sends the sign-in with the
 * current coordinates and attaches any returned rank; handleResult saves the info, redraws the
 * sign-in markers and reports whether the route is finished. signinIndex selects the point in the
 * route's sign-in list and must stay valid while the task runs.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.LinePoint;
import com.alravia.ezoutdoor.model.SigninInfo;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.net.CommonUtils;

class SigninTask extends AsyncTask<Void, Void, String> {
	private final LinePoint point;
	private final Integer sequence;
	final CompetitioningActivity activity;

	SigninTask(CompetitioningActivity activity, LinePoint linePoint,
			Integer sequence) {
		super();
		this.activity = activity;
		this.point = linePoint;
		this.sequence = sequence;
	}

	protected String signin(Void... params) {
		String errorMessage = null;

		try {
			// The description reads user name, 于, current time, 在, point name, then 签到点签到.
			StringBuilder description = (new StringBuilder(
					UserDisplay.getCurrentUserName())).append("于").append(
					CommonUtils.getNowDateTime()).append("在")
					.append(this.activity.eventLine.signinLinePointLists.get(
							this.activity.signinIndex).name)
					.append("签到点签到");
			long timestamp = CommonUtils.getNowTimestamp();
			// The info is attached to the point before the request, so it stays there even when
			// the request fails.
			this.point.signinInfo = new SigninInfo(this.activity.event
					.getEventId().intValue(),
					this.activity.eventLine.lineId.intValue(),
					this.activity.signinIndex, this.activity.app.currentUser.id
							.intValue(), (int) timestamp, this.point.name,
					this.point.pointId.intValue(),
					this.activity.event.getCurrentBatch());
			String rank = this.activity.preferences.addEventSignin(
					this.activity.app.currentUser.id,
					this.activity.eventLine.lineId,
					this.activity.eventLine.signinLinePointLists
							.get(this.activity.signinIndex),
					this.sequence,
					description.toString(),
					this.activity.currentLatitude,
					this.activity.currentLongitude,
					this.activity.event);
			if (rank != null) {
				this.point.signinInfo.setRank(rank);
			}
		} catch (ApiException e) {
			// A repeated sign-in is not reported as an error
			if (e.getMessage().contains(
					this.activity.getString(R.string.hint_signin_executed))) {
				// A message containing the already-signed-in text gives null, so handleResult
				// treats it like success and saves the info.
				errorMessage = null;
			} else {
				errorMessage = this.activity.getString(R.string.hint_signin_failed)
						+ e.getMessage();
			}

			Log.e(CompetitioningActivity.TAG, e.getMessage(), e);
		}

		return errorMessage;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		this.activity.dismissProgress();
		if (result != null && result != "") {
			this.activity.showToastMessage(result);
		} else {
			try {
				this.activity.db.save(this.point.signinInfo);
				this.activity.showSigninList();
			} catch (Exception e) {
				// If saving the info fails, the whole SigninInfo table is cleared.
				this.activity.clearTable(SigninInfo.class);
				Log.e(CompetitioningActivity.TAG, e.getMessage(),
						e);
			}

			CompetitioningActivity.accessAddSigninMarkers(this.activity, this.activity.eventLine);
			// With 4 sign-in points, indexes 0 to 2 report an incomplete route; index 3 reports
			// completion and turns off further dialogs.
			if (this.activity.signinIndex < this.activity.eventLine.signinLinePointLists
					.size() - 1) {
				this.activity.showToastMessage(this.activity
						.getString(R.string.success_signin_not_complete));
			} else {
				this.activity.showToastMessage(this.activity
						.getString(R.string.success_signin_complete));
				this.activity.dialogsEnabled = false;
			}
		}

		// Reset on every outcome, failure included.
		this.activity.currentSigninIndex = -1;
	}

	protected String doInBackground(Void... params) {
		return this.signin(params);
	}

	protected void onPostExecute(String result) {
		this.handleResult(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.showProgress(this.activity
				.getString(R.string.hint_signing_in));
	}
}
