/*
 * Fetches the territory city list for the current user. When the list is non-empty it opens the
 * local database, saves the cities and closes it; a null or empty list writes nothing, and an
 * ApiException is only logged.
 */
package com.alravia.ezoutdoor.activity;

import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.CityModel;

import java.util.List;

class WelcomeCityUpdateTask implements Runnable {

	final WelcomeActivity activity;
	WelcomeCityUpdateTask(WelcomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			List<CityModel> cityList = activity.dataCache.getTerritory(
					activity.app.currentUser.id,
					activity.app.currentUser.token);
			if(cityList != null && cityList.size() > 0)
			{
				activity.database.initDatabase();
				activity.database.saveCities(cityList);
				activity.database.close();
			}
		} catch (ApiException e) {
			Log.e(getClass().getName(), "updateCityForLocal error：", e);
		}
	}

}
