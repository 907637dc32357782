/*
 * Fetches one event by id into MainFragment.selectedEvent while a loading dialog shows, then opens
 * EventActivity with the event and an eventFlag of 0 in a bundle. On an ApiException it shows the
 * server error text and message as a toast and opens nothing.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.EventActivity;
import com.alravia.ezoutdoor.core.ApiException;

class OpenEventTask extends AsyncTask<Void, Void, String> {

	final MainFragment owner;
	private final int eventId;

	OpenEventTask(MainFragment owner, int eventId) {
		this.owner = owner;
		this.eventId = eventId;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;

		try {
			// The shared selectedEvent field carries the fetched event from the background thread
			// to onPostExecute.
			owner.selectedEvent = owner.eventRemoteServiceClient.getEventById(eventId);
		} catch (ApiException ex) {
			result = new StringBuilder().append(owner.getString(R.string.server_error))
					.append(ex.getMessage()).toString();
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		owner.dismissLoadingDialog();

		if (result != null && result != "") {
			owner.showCustomToast(result);
		} else {
			Intent intent = new Intent(owner.getActivity(), EventActivity.class);
			
			Bundle bundle = new Bundle();  
			bundle.putSerializable("event", owner.selectedEvent);
			bundle.putInt("eventFlag", 0);
			intent.putExtras(bundle);       
			
			owner.getActivity().startActivity(intent);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.showLoadingDialog(owner.getString(R.string.progress_dialog_loading));

	}

}
