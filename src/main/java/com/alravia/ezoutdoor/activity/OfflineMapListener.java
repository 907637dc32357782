package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.alravia.ezoutdoor.download.DownloadItem;
import com.alravia.ezoutdoor.download.DownloadStatus;

import java.util.ArrayList;

/**
 * Copies the progress of a city's offline map download into its list item: a running download
 * shows as downloading, a complete one as downloaded and leaves the running ids.
 */
class OfflineMapListener implements MKOfflineMapListener {

	final OfflineMapActivity activity;

	OfflineMapListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		if (type != MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
			return;
		}
		MKOLUpdateElement update = null;
		ArrayList<MKOLUpdateElement> all = activity.offlineMap.getAllUpdateInfo();
		if (all != null) {
			for (MKOLUpdateElement element : all) {
				if (element.cityID == state) {
					update = element;
				}
			}
		}
		if (update == null) {
			return;
		}
		String id = String.valueOf(state);
		for (DownloadItem item : activity.cityItems) {
			if (item.getCityId() == state) {
				item.setCount(update.ratio);
				if (update.ratio >= 100) {
					item.setStatus(DownloadStatus.DOWNLOADED);
					activity.downloadingIds.remove(id);
				} else if (activity.downloadingIds.contains(id)) {
					item.setStatus(DownloadStatus.DOWNLOADING);
				}
			}
		}
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
