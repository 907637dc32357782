/*
 * Downloads the advert JSON file from the OSS path into MainFragment.responseJson on a background
 * thread. On the main thread it then reads the "c" entry, which may be an array of adverts or a
 * single advert, parses each advert and shows the banners. Exceptions in either step are
 * swallowed, and no message reaches the user.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.core.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;

class MainDataLoadTask extends AsyncTask<Void, Void, String> {

	final MainFragment owner;

	MainDataLoadTask(MainFragment owner) {
		this.owner = owner;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {

		try {
			String url = new StringBuilder().append(ServerApi.ossPathUrl).append(ServerApi.advertFileName).toString();
			String responseText = owner.remoteServiceClient.requester.get(url);
			owner.responseJson = new JSONObject(responseText);
			
		} catch (Exception ex) { // 捕获所有异常
		}
		
		// The result is always null, so onPostExecute always takes the parsing branch.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if (result != null && result != "") {
			owner.showCustomToast(result);
		} else {
	    	try {
	    		JSONObject advertContent;
	    		JSONArray advertList;
				if (owner.responseJson.has("c")) {
					Object content = owner.responseJson.get("c");
					if (content instanceof JSONArray) {
						advertList = (JSONArray) content;
						for (int i = 0; i<advertList.length(); i++) {
							advertContent = (JSONObject) advertList.get(i);
							owner.parseAdvert(advertContent);
						}
					} else if (content instanceof JSONObject) {
						advertContent = (JSONObject) content;
						owner.parseAdvert(advertContent);
					}
					// showBanners runs once, after all adverts are parsed, and only when a "c"
					// entry exists.
					owner.showBanners();
				}
			} catch (Exception ex) {
				
			}
		}
	}

}
