/*
 * Fetches participation and application info for MyEventInfoFragment's event. It then shows the
 * participation count, sets isOpen when info came back, and stores that flag in the app cache
 * under a key built from the user id and event id. The loading bar and the button update are
 * skipped once hasSavedOpen is set, which happens after the cache is written.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class EventInfoLoadTask extends AsyncTask<Void, Void, String> {

	final MyEventInfoFragment owner;

	EventInfoLoadTask(MyEventInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {

		String result = null;

		try {
			owner.eventApplication = owner.eventRemoteServiceClient.queryParticipationAndAppInfo(owner.event);
		} catch (ApiException ex) {
			result = new StringBuilder().append(owner.getString(
					R.string.treasures_load_error)).append(ex.getMessage())
					.toString();
			
			Log.e(MyEventInfoFragment.TAG, ex.getMessage());
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		owner.dismissLoadingDialog();
		
		owner.loadingBar.setVisibility(View.GONE);
		
		if (result != null && result != "") {
			owner.showCustomToast(result);
		} else {
			
			owner.participationText.setText(owner.event.getParticipation()+"");
			if (owner.eventApplication != null) {
				// A null answer leaves isOpen as it was.
				owner.isOpen = true;
			}
			
			if (!owner.hasSavedOpen) {
				owner.updateButtons();	
			}
			
			// Example key: user 5 and event 12 give "5_12open". The cache is written only when the
			// stored string differs from the current flag.
			String values = owner.baseApplication.cache.getAsString(owner.baseApplication.currentUser.id + "_" + owner.event.getEventId()+"open");
			if (values == null || !values.equals(String.valueOf(owner.isOpen))) {
				owner.baseApplication.cache.put(owner.baseApplication.currentUser.id + "_" + owner.event.getEventId()+"open", String.valueOf(owner.isOpen));
				owner.hasSavedOpen = true;
			}
			
		}
	}
	
	@Override
	protected void onPreExecute() {
		if (!owner.hasSavedOpen) {
			owner.loadingBar.setVisibility(View.VISIBLE);
		}
		super.onPreExecute();
		
	}
}
