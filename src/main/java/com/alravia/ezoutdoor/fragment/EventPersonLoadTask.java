package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.EventApplication;
import com.alravia.ezoutdoor.model.PoEventSignin;

import java.util.List;

/**
 * 获取活动用户异步任务
 */
class EventPersonLoadTask extends AsyncTask<Void, Void, String> {

	final EventPersonFragment fragment;
	private final int mode;
	private final int page;
	private List<PoEventSignin> signinResult;
	private List<EventApplication> applicationResult;

	EventPersonLoadTask(EventPersonFragment fragment, int mode) {
		this.fragment = fragment;
		this.mode = mode;
		this.page = fragment.page;
	}

	/**
	 * Runs on the background thread and only fills this task's result fields; the shown lists change in
	 * showResult on the main thread. Returns null on success, else an error text.
	 */
	protected String loadData(Void... params) {
		String errMsg = null;
		
		try {
			// Finished events load sign-ins into signinResult, otherwise applications into
			// applicationResult. showResult checks the same isFinished flag to pick which list to
			// apply.
			if (fragment.isFinished) {
				signinResult = fragment.eventRemoteServiceClient.queryRankByEventOrLine(
						fragment.event.getEventId(), 0, page, 10);
			} else {
				applicationResult = fragment.eventRemoteServiceClient.queryEventApplications(
						fragment.event, 0, page);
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

				for (EventApplication _application : applicationResult) {
					fragment.users.add(_application.user);
				}
			
				fragment.usersAdapter.notifyDataSetChanged();
			} 
			else {
				if (mode == 1) {
					fragment.signins.clear();
				}
				
				fragment.signins.addAll(signinResult);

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
