/*
 * Runs the deletion off the UI thread. onPreExecute shows a progress dialog, doInBackground calls
 * preferences.deleteEvent, and onPostExecute hides the progress and either toasts the error text
 * or toasts success and calls activity.requestEvents(1,0).
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Event;

/**
 * Removes one event through the event service; on success it shows a toast and reloads the event list.
 */
class DeleteEventTask extends AsyncTask<Void, Void, String> {
	private final Event event;
	final IEventActivtiy activity;
	DeleteEventTask(IEventActivtiy activity,Event event){
		super();
		this.activity = activity;
		this.event = event;
	}

	/**
	 * Returns null on success; on ApiException it returns the general error text followed by the
	 * exception message, which onPostExecute treats as failure.
	 */
	protected String deleteEvent(Void... arg0){
		String msg = null;
		try {
			activity.preferences.deleteEvent(event);
		} catch (ApiException e) {
			msg = activity.getString(R.string.error_general)+e.getMessage();
			Log.e(IEventActivtiy.TAG,e.getMessage(), e);
		}
		return msg;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		activity.dismissProgress();
		
		// Only the success branch reloads events; after a failure the list is left as it was.
		if (result != null && result != ""){
			activity.showToastMessage(result);
		}else{
			activity.showToastMessage(activity.getString(R.string.ac_event_withdraw_success));
			activity.requestEvents(1,0);
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return deleteEvent(arg0);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(2131427608));
	}


}
