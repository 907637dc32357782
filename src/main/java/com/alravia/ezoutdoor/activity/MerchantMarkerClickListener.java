/*
 * On a marker tap, builds an info window from the MerChant stored under the key merchant in the
 * marker's extra info, and shows it at the marker's position with a y offset of -10.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.alravia.ezoutdoor.model.MerChant;

class MerchantMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final private MerchantBaiduMapActivity activity;
	MerchantMarkerClickListener(MerchantBaiduMapActivity act){
		activity=act;
	}
	@Override
	public boolean onMarkerClick(Marker arg0) {
		if (arg0.getExtraInfo() != null) {

			Bundle info = arg0.getExtraInfo();
			MerChant mc = (MerChant) info.getSerializable("merchant");
			// 构造信息窗口
			activity.infoWindow = new InfoWindow(
					activity.createInfoView(mc),
					arg0.getPosition(), -10);

			// 使信息窗口显示
			activity.baiduMap.showInfoWindow(activity.infoWindow);
		}

		// Returns false for every marker, including markers without extra info.
		return false;
	}
}
