package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.EventApplication;

/**
 * 获取活动用户异步任务
 */
class EventPersonLoadTask extends AsyncTask<Void, Void, String> {

	final EventPersonFragment fragment;
	private final int mode;

	EventPersonLoadTask(EventPersonFragment fragment, int mode) {
		this.fragment = fragment;
		this.mode = mode;
	}

	/**
	 * Runs on the background thread and only fills fragment fields; the shown lists change in
	 * showResult on the main thread. Returns null on success, else an error text.
	 */
	protected String loadData(Void... params) {
		String errMsg = null;
		
		try {
			// Finished events load sign-ins into pendingSignins, otherwise applications into
			// eventApplications. showResult checks the same isFinished flag to pick which list to
			// apply.
			if (fragment.isFinished) {
				fragment.pendingSignins = fragment.eventRemoteServiceClient.queryRankByEventOrLine(
						fragment.event.getEventId(), 0, fragment.page, 10);
			} else {
				fragment.eventApplications = fragment.eventRemoteServiceClient.queryEventApplications(
						fragment.event, 0, fragment.page);
			}
			
		} catch (ApiException e) {
			errMsg = "更新失败：" + e.getMessage();
			Log.e(EventPersonFragment.TAG, e.getMessage());
		}

		return errMsg;
	}

	protected void showResult(String errMsg) {
		super.onPostExecute(errMsg);

		if (errMsg == null || errMsg == "") {
			if (!fragment.isFinished) {
				// Mode 1 replaces the shown list; any other mode appends the fetched page.
				if (mode == 1) {
					fragment.users.clear();
				}

				for (EventApplication _application : fragment.eventApplications) {
					fragment.users.add(_application.user);
				}
			
				fragment.usersAdapter.notifyDataSetChanged();
			} 
			else {
				if (mode == 1) {
					fragment.signins.clear();
				}
				
				fragment.signins.addAll(fragment.pendingSignins);

				fragment.signinAdapter.notifyDataSetChanged();
			}
		} else {
			fragment.showCustomToast(errMsg);

		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
