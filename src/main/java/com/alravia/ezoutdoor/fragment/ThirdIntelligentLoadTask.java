/*
 * Loads one page of prize records for fragment.userId, passing 3 as the level argument, while a
 * loading dialog is shown. Mode 1 replaces fragment.items with a non-empty page and installs a new
 * adapter. Mode 2 appends a non-empty page to the existing adapter. The dialog closes after any
 * outcome; the refresh indicators are reset only when the call succeeded.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Intelligent;

class ThirdIntelligentLoadTask extends AsyncTask<Void, Integer, String>{
	final ThirdIntelligentFragment fragment;
	
	/**
	 * Sent unchanged as the page number, with 10 records per page.
	 */
	private final int page;
	private final int loadMode;
	// Page fetched by this task only, so overlapping tasks never share it.
	private List<Intelligent> fetched;
	
	ThirdIntelligentLoadTask(ThirdIntelligentFragment fragment, int page, int loadMode){
		this.fragment = fragment;
		
		this.page = page;
		this.loadMode = loadMode;
	}
	
	protected String fetchIntelligent(Void... arg0) {
		String result = null;
		try {
			// The fetched list is also printed to standard output, or "null" when none came back.
			fetched = fragment.eventRemoteServiceClient.queryPrizeListForLevel(fragment.userId, 3, page, 10);
			System.out.println(""+String.valueOf(fetched));
		} catch (ApiException e) {
			result = fragment.getString(R.string.load_error) + e.getMessage();
			Log.e(ThirdIntelligentFragment.TAG,e.getMessage(), e);
		}
		return result;
	}

	protected void showIntelligent(String result) {
	    super.onPostExecute(result);
	    fragment.dismissLoadingDialog();
	    if(result == null || result == ""){
	    	if(1 == loadMode){
				// An empty first page keeps the current items. On reload, the fetched page
				// stays referenced after the copy; only the append branch clears it.
				if(fetched != null && fetched.size() > 0){
					fragment.items.clear();
					fragment.items.addAll(fetched);
					fragment.adapter = new ThirdIntelligentAdapter(fragment, fragment.baseApplication, fragment.items);
					fragment.listView.setAdapter(fragment.adapter);
				}
			}else if(loadMode == 2){
				// An append that comes back null or empty leaves the list and adapter alone.
				if(fetched != null && fetched.size() > 0){
					fragment.items.addAll(fetched);
					fetched.clear();
					fetched=null;
					// Unlike the second-level task, this branch does not create an adapter, so a
					// reload must have set fragment.adapter first.
					fragment.adapter.notifyDataSetChanged();
				}
			}
	    	
	    	// A failed call skips this reset, leaving any loading or refreshing indicator running.
	    	if (fragment.refreshLayout.isLoading()) {
				fragment.refreshLayout.setLoading(false);
			}
			if (fragment.refreshLayout.isRefreshing()) {
				fragment.refreshLayout.setRefreshing(false);
			}
	    }else{
	    	fragment.showCustomToast(result);
	    }
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.showLoadingDialog(fragment.getString(R.string.loading));
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return fetchIntelligent(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		showIntelligent(result);
	}
}
