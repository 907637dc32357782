package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class IntelligentLoadTask extends AsyncTask<Void, Void, String> {
	final FirstIntelligentFragment fragment;
	private final int page;
	private final int mode;

	IntelligentLoadTask(FirstIntelligentFragment fragment, int page, int mode) {
		this.fragment = fragment;
		this.page = page;
		this.mode = mode;
	}
	
	/**
	 * Runs off the main thread. Returns null on success, otherwise the localized error prefix
	 * followed by the exception message.
	 */
	protected String loadData(Void... params) {
		String errMsg = null;

		try {
			fragment.intelligents = fragment.eventRemoteServiceClient.queryPrizeListForLevel(fragment.userId, 1, page, 10);
			System.out.println(""+fragment.intelligents);
			
		} catch (ApiException e) {
			errMsg = fragment.getString(R.string.network_update_error)
					+ e.getMessage();
			Log.e(FirstIntelligentFragment.TAG, e.getMessage(), e);

		}

		return errMsg;
	}

	protected void showResult(String errMsg) {
		super.onPostExecute(errMsg);

		fragment.dismissLoadingDialog();
		
		if (errMsg == null || errMsg == "") {
			// Mode 1 replaces items and installs a new adapter. Mode 2 appends the next page and
			// only notifies the existing loader, so a mode 1 load must have set it first.
			if (mode == 1) {
				// A null or empty page leaves the current list as it is.
				if (fragment.intelligents != null && fragment.intelligents.size() > 0) {
					fragment.items.clear();
					fragment.items.addAll(fragment.intelligents);
					fragment.loader = new IntelligentAdapter(fragment, fragment.baseApplication, fragment.items);

					fragment.listView.setAdapter(fragment.loader);
				}
			} else if (mode == 2) {
				if (fragment.intelligents != null && fragment.intelligents.size() > 0) {
					fragment.items.addAll(fragment.intelligents);
					fragment.intelligents.clear();
					fragment.intelligents = null;
					fragment.loader.notifyDataSetChanged();
				}
			}
			
			// Both indicators are cleared only on the success branch.
			if(fragment.refreshLayout.isLoading()){
				fragment.refreshLayout.setLoading(false);
			}
			
			if(fragment.refreshLayout.isRefreshing()){
				fragment.refreshLayout.setRefreshing(false);
			}
		} 
		else {
			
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
		// Dismissed in showResult whether the load succeeds or fails.
		fragment.showLoadingDialog(fragment.getString(R.string.please_wait));
	}
}
