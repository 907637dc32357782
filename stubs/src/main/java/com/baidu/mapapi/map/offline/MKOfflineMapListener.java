// Stand-in for the Baidu SDK: told of each change of an offline map download.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	/** type is MKOfflineMap.TYPE_DOWNLOAD_UPDATE, state the id of the city whose download changed. */
	void onGetOfflineMapState(int type, int state);
}
