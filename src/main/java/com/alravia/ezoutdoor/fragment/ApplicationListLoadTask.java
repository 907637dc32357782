package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.EventApplication;

import java.util.List;

/**
 * Loads one page of applications for fragment.event into this task's list, then merges it into
 * fragment.applications on the UI thread.
 */
class ApplicationListLoadTask extends AsyncTask<Void, Integer, String>{
	final MyEventPersonFragment fragment;
	
	private final int page;
	private final int pageNo;
	private List<EventApplication> fetched;
	
	ApplicationListLoadTask(MyEventPersonFragment fragment, int page){
		this.fragment = fragment;
		
		this.page = page;
		this.pageNo = fragment.page;
	}
	
	protected String fetchApplications(Void... arg0) {
		String result = null;
		try {
			fetched = fragment.eventRemoteServiceClient.queryEventApplications(fragment.event, 2, pageNo);
		} catch (ApiException e) {
			result = fragment.getString(R.string.query_p_fail) + e.getMessage();
			Log.e(MyEventPersonFragment.TAG, e.getMessage());
		}
		return result;
	}

	protected void showApplications(String result) {
	    super.onPostExecute(result);
	    if(result == null || result == ""){
	    	// Page 1 replaces the list and later pages append to it.
	    	if(1 == page){
				fragment.applications.clear();
			}
			if(fetched != null){
				fragment.applications.addAll(fetched);
				// A page of 10 or more items means another page may follow; a shorter page ends
				// paging. For example, 10 items gives hasMore true and 7 gives false.
				if(fetched.size() >= 10){
					fragment.hasMore = true;
				}else{
					fragment.hasMore = false;
				}
			}
			
			// Runs even when the fetched page is null, so a cleared first page still reaches
			// the view.
			fragment.adapter.notifyDataSetChanged();
	    }else{
	    	fragment.showCustomToast(result);
	    }
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return fetchApplications(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		showApplications(result);
	}
}
