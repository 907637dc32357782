package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;

/**
 * Queries merchants around the map centre. Zoom picks the radius and page size, and a query runs
 * only if the radius grew or the centre moved.
 */
class LoadMerchantsTask extends AsyncTask<Void, Void, String> {
	final private MerchantBaiduMapActivity activity;
	
	LoadMerchantsTask(MerchantBaiduMapActivity act){
		activity=act;
	}
	
	protected String queryMerchants(Void... arg) {
		String msg = null;
		int pageSize = 10;
		try {

			// Zoom to radius and results: 17+ gives 5 and 10; 14 to 17 gives 10 and 10; 11 to 14
			// gives 15 and 20; 8 to 11 gives 20 and 20; 5 to 8 gives 30 and 30; below 5 gives 50
			// and 50.
			int radius = 20;
			int lastRadius = activity.loadCount;
			// 缩放级别越小，查询半径和数量越大
			if (activity.zoomLevel >= 17) {

				radius = 5;
			} else if (activity.zoomLevel < 17 && activity.zoomLevel >=14 ) {

				radius = 10;

			} else if (activity.zoomLevel < 14 && activity.zoomLevel >= 11) {

				pageSize = 20;
				radius = 15;

			} else if (activity.zoomLevel < 11 && activity.zoomLevel >= 8) {

				pageSize = 20;

			} else if (activity.zoomLevel < 8 && activity.zoomLevel >= 5) {
				radius = 30;

				pageSize = 30;
			}
			else
			{
				radius = 50;
				pageSize = 50;
			}

			activity.initialized = false;
			// loadCount (the search radius) only grows, so zooming from 15 to 5 still searches 15.
			if (radius > activity.loadCount) {
				activity.loadCount = radius;
				activity.initialized = true;
			}

			// Exact double comparison, so any change of centre triggers a query.
			if (activity.lastLat != activity.target.latitude||activity.lastLng != activity.target.longitude) {
				activity.lastLat = activity.target.latitude;
				activity.lastLng = activity.target.longitude;
				activity.initialized = true;
			}

			if (activity.initialized) {

				activity.pendingMerchants = activity.preferences.queryNearbyMerchants(
						0, pageSize, 
						activity.loadCount, activity.lastLat, activity.lastLng);
			}

		} catch (ApiException e) {
			msg=e.getMessage();
			Log.e(MerchantBaiduMapActivity.TAG, e.getMessage());
		}
		return msg;
	}

	@Override
	protected String doInBackground(Void... params) {
		// One query at a time: the first fix starts two tasks (status change and receiver) that share these fields.
		synchronized (activity) {
			return queryMerchants(params);
		}
	}
	
	protected void showMerchants(String result)
	{
		super .onPostExecute(result);
		if(result!=null&&result!="")
		{
			activity.showToastMessage(result);
		}
		else
		{
			// Markers are redrawn only when a query ran and returned at least one merchant (the
			// pending list is set only by a query). An empty result keeps the old markers.
			if (null !=activity. pendingMerchants && activity. pendingMerchants.size() > 0) {
				activity.merchants.clear();
				activity.merchants.addAll(activity. pendingMerchants);
				activity. pendingMerchants.clear();
				activity. pendingMerchants = null;

				activity.showMerchantMarkers();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		
		showMerchants(result);
	}

	@Override
	protected void onPreExecute() {
		super .onPreExecute();
	}
}
