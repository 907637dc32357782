/*
 * Cancels the current user's application at the adapter's selectedPosition on a background thread.
 * On the UI thread it then either shows the error or removes that entry and hides the cancel area.
 * It reads and writes shared adapter fields, so selectedPosition must still point at the same
 * entry when the result arrives.
 */
package com.alravia.ezoutdoor.adapter;

import android.os.AsyncTask;
import android.view.View;

import com.alravia.ezoutdoor.core.ApiException;

class CancelApplicationTask extends
		AsyncTask<Void, Void, String> {

	CancelApplicationTask(EventApplicationAdapter adapter) {
		this.adapter = adapter;
	}

	protected String doInBackground(
			Void... params) {
		try {

			// The service result is stored on the adapter for onResult to read. A null return
			// means no error; an ApiException returns its message instead.
			adapter.cancelled = adapter.eventService
					.deleteEventApplication(
							adapter.application.currentUser.id,
							adapter.application.currentUser.token,
							adapter.applications
									.get(adapter.selectedPosition).eventId,
							adapter.applications
									.get(adapter.selectedPosition).eventApplicationId);

			return null;

		} catch (ApiException e) {

			return e.getMessage();
		}
	}

	protected void onPostExecute(String result) {
		onResult(result);
	}

	protected void onResult(String error) {

		if (error != null) {
			adapter.showToast(error);
		} else if (adapter.cancelled) { // 取消成功后移除该报名项
			adapter.applications.remove(adapter.selectedPosition);
			adapter.notifyDataSetChanged();
			// holder is the adapter's most recently bound row holder, not necessarily the holder
			// of the removed row.
			adapter.holder.cancelLayout.setVisibility(View.GONE);
		}
	}

	final EventApplicationAdapter adapter;
}
