package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alravia.ezoutdoor.download.DownloadItem;

/**
 * A tap on a city pauses its offline map download while it runs, and otherwise starts (or
 * resumes) it until the map is complete.
 */
class CityClickListener implements AdapterView.OnItemClickListener {

	final OfflineMapActivity activity;

	CityClickListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadItem item = activity.cityItems.get(position);
		int cityId = item.getCityId();
		if (activity.downloadingIds.contains(String.valueOf(cityId))) {
			activity.pauseDownload(position, cityId);
		} else if (item.getCount() < 100) {
			activity.startDownload(position, cityId);
		}
	}
}
