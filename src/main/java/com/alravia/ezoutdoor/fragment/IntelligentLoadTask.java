/*
 * Loads one page of prize records for the fragment's user off the main thread and merges it into
 * the fragment's list. onPreExecute shows a waiting dialog, doInBackground calls loadData, which
 * fills this task's own result list or returns an error text, and onPostExecute calls showResult
 * on the main thread. showResult closes the dialog, then either applies the page to the fragment's
 * items and adapter and ends the pull-to-refresh states, or shows the error as a toast.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Intelligent;

class IntelligentLoadTask extends AsyncTask<Void, Void, String> {
	final FirstIntelligentFragment fragment;
	private final int page;
	private final int mode;
	// Page fetched by this task only, so overlapping tasks never share it.
	private List<Intelligent> fetched;

	IntelligentLoadTask(FirstIntelligentFragment fragment, int page, int mode) {
		this.fragment = fragment;
		this.page = page;
		this.mode = mode;
	}
	
	protected String loadData(Void... params) {
		String errMsg = null;

		try {
			// The page number comes from the constructor, not from the fragment, so each task
			// keeps the page it was started with.
			fetched = fragment.eventRemoteServiceClient.queryPrizeListForLevel(fragment.userId, 1, page, 10);
			System.out.println(""+fetched);
			
		} catch (ApiException e) {
			errMsg = fragment.getString(R.string.network_update_error)
					+ e.getMessage();
			Log.e(FirstIntelligentFragment.TAG, e.getMessage(), e);

		}

		return errMsg;
	}

	protected void showResult(String errMsg) {
		super.onPostExecute(errMsg);

		// The dialog is closed before the branch so it goes away on both success and failure.
		fragment.dismissLoadingDialog();
		
		if (errMsg == null || errMsg == "") {
			// Mode 1 replaces items and installs a new adapter. Mode 2 appends the next page and
			// notifies the existing loader, or installs one if no mode 1 load has set it yet.
			if (mode == 1) {
				// A null or empty result leaves the current items and adapter as they are.
				if (fetched != null && fetched.size() > 0) {
					fragment.items.clear();
					fragment.items.addAll(fetched);
					fragment.loader = new IntelligentAdapter(fragment, fragment.baseApplication, fragment.items);

					fragment.listView.setAdapter(fragment.loader);
				}
			} else if (mode == 2) {
				if (fetched != null && fetched.size() > 0) {
					fragment.items.addAll(fetched);
					// The elements now live in the fragment's items, so this task's list is
					// emptied and released.
					fetched.clear();
					fetched = null;
					if (fragment.loader == null) {
						fragment.loader = new IntelligentAdapter(fragment, fragment.baseApplication, fragment.items);
						fragment.listView.setAdapter(fragment.loader);
					} else {
						fragment.loader.notifyDataSetChanged();
					}
				}
			}
			
			// Runs after either mode, even when the page had no items, so both the load-more and
			// refresh states stop once a successful reply arrives.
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
		fragment.showLoadingDialog(fragment.getString(R.string.please_wait));
	}
}
