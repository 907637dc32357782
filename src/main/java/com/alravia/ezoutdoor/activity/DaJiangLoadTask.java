/*
 * Loads the first-prize list in the background and merges it into the activity's list on the UI
 * thread. Mode 1 reloads from offset 0 and replaces the list and adapter. Mode 2 fetches from the
 * current list size and appends. The fetched page passes through the activity's extraDajiangs
 * field between the two steps.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class DaJiangLoadTask extends AsyncTask {
	private final int mode; // 1: 新，2：老
	final DaJiangListActivity activity;

	DaJiangLoadTask(DaJiangListActivity daJiangListActivity, int loadMode) {
		super();
		activity = daJiangListActivity;
		mode = loadMode;
	}

	/**
	 * Returns null on success or an error message on ApiException. The activity lists are not
	 * touched on this background thread.
	 */
	protected String loadInBackground(Void... params) {
		String loadResult = null;
		try {
			if (mode == 1) {
				activity.extraDajiangs = activity.preferences
						.queryFirstPrizeList(0);
			} else if(mode == 2){
				activity.extraDajiangs = activity.preferences
						.queryFirstPrizeList(activity.dajiangs.size());
			}
		} catch (ApiException e) {
			loadResult = new StringBuilder(activity.getString(R.string.prize_load_failed)).append(e.getMessage()).toString();
			Log.e(DaJiangListActivity.TAG, e.getMessage(), e);
		}

		return loadResult;
	}

	protected void applyResult(String result) {
		super.onPostExecute(result);
		// A non-null, non-empty result means the load failed. Only a toast is shown, and the
		// current list and views stay as they are.
		if (result != null && result != "") {
			activity.showToastMessage(result);
		} else {
			if (mode == 1) {
				activity.dajiangs.clear();
				activity.dajiangs.addAll(activity.extraDajiangs);

				// A fresh adapter is created for a full reload. Mode 2 reuses the existing one, so
				// mode 1 must have run first.
				activity.adapter = new DaJiangAdapter(activity, activity);
				activity.listView.setAdapter(activity.adapter);
			} else if(mode == 2){
				activity.dajiangs.addAll(activity.extraDajiangs);
				activity.adapter.notifyDataSetChanged();
			}

			// An empty list shows the tip view in place of the list.
			if (activity.dajiangs.size() <= 0) {
				activity.tipView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			} else {
				activity.tipView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected Object doInBackground(Object... params) {
		// The raw AsyncTask callbacks forward to the typed helpers, so the result is always a
		// String or null.
		return loadInBackground((Void[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		applyResult((String)result);
	}
}
