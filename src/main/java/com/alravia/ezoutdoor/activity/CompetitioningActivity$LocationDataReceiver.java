/*
 * Applies each location broadcast to the activity. It copies the intent extras into the activity's
 * shared currentLocation object, refreshes the my-location layer and, on the first fix, moves the
 * map to the event point. When tracking and dialogs are both on, it runs the proximity checks that
 * fit the event pattern. For accurate GPS fixes taken while moving, it also adds distance and
 * recomputes calories. The activity registers it during map setup and unregisters it in onDestroy,
 * which also sets mapView to null so late broadcasts stop at the first check.
 */
package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.net.CommonUtils;

/**
 * 接收定位数据的广播接收者
 * 
 */
public class CompetitioningActivity$LocationDataReceiver extends
		BroadcastReceiver {
	final CompetitioningActivity activity;

	public CompetitioningActivity$LocationDataReceiver(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent data) {
		// currentLocation starts as a new BDLocation, so in practice this guard stops broadcasts
		// that arrive after onDestroy has cleared mapView.
		if (activity.currentLocation == null || activity.mapView == null) {
			return;
		}
		// The activity's object is changed in place, so every activity method that reads
		// currentLocation sees these values as soon as this receiver has run.
		BDLocation location = activity.currentLocation;
		// Any key missing from the extras falls back to the Bundle default: null for strings and
		// zero for numbers.
		Bundle bundle = data.getExtras();
		location.setTime(bundle.getString("time"));
		location.setLatitude(bundle.getDouble("latitude"));
		location.setLongitude(bundle.getDouble("longitude"));
		location.setDirection(bundle.getFloat("direction"));
		location.setAddrStr(bundle.getString("addr"));
		location.setSatelliteNumber(bundle.getInt("satellite"));
		location.setRadius(bundle.getFloat("radius"));
		location.setSpeed(bundle.getFloat("speed"));
		location.setLocType(bundle.getInt("locType"));
		// 如果使用指南针模式，则不更新定位标记
		if (activity.compassButton.isEnabled()) {
			// Reaching here with locationMode still COMPASS means the compass button is enabled
			// again, so the compass settings from startCompassMode are undone: overlook goes back
			// to 0 and scroll gestures are allowed again.
			if (activity.locationMode == LocationMode.COMPASS) {
				activity.locationMode = LocationMode.NORMAL;
				CompetitioningActivity.accessRotateMapOverlook(activity, 0);
				activity.baiduMap.getUiSettings().setScrollGesturesEnabled(true);
			}
			activity.baiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							activity.locationMode, true, null));
			// compassDirection starts at -1, so the fix's own direction is used until the
			// orientation sensor has given a value of zero or more.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(activity.compassDirection >= 0 ? activity.compassDirection : location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			activity.baiduMap.setMyLocationData(locData);
			// 首次定位时将地图移动到活动位置
			if (activity.firstLocation) {
				// The flag is cleared first, so only the first accepted fix recentres the map, and
				// it recentres on the event point, not on the user.
				activity.firstLocation = false;
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(new LatLng(activity.event.getLatitude(), activity.event
								.getLongitude()));
				activity.baiduMap.animateMapStatus(u);
				activity.locationMode = LocationMode.NORMAL;
				activity.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(activity.locationMode, true, null));
			}
			// These copies, not currentLocation, are what addTreasureMarkers, addClueMarkers and
			// classifyQuestion measure from.
			activity.currentLatitude = location.getLatitude();
			activity.currentLongitude = location.getLongitude();
			activity.refreshLocationIcon();
			if (activity.trackingEnabled && activity.dialogsEnabled) {
				// 检查是否有新宝藏或签到点出现，并弹出相应提示框
				if (("1".equals(activity.event.getEventPattern())
						|| "4".equals(activity.event.getEventPattern()) || "5"
							.equals(activity.event.getEventPattern()))
						&& 61 == location.getLocType()) {
					// Pattern 5 checks clues before treasures, and both checks need locType 61,
					// which the activity treats as a GPS fix.
					if ("5".equals(activity.event.getEventPattern())) {
						activity.checkClueProximity();
					}
					activity.checkTreasureProximity();
				} else if ("0".equals(activity.event.getEventPattern())
						|| "3".equals(activity.event.getEventPattern())) {
					activity.checkSigninProximity();
				}
				if (61 == location.getLocType() && location.getRadius() <= 20
						&& location.getSpeed() > 0) {// GPS精度在20米以内，并且运动中
					// The first qualifying fix seeds lastLocation with a copy of itself, so the
					// first addDistance call receives two equal positions.
					if (activity.lastLocation == null) {
						activity.lastLocation = new BDLocation();
						CommonUtils.copyLocation(activity.lastLocation, location);
					}
					// addDistance takes the previous fix, the new fix and the running total and
					// returns the new total. The text here is the raw BigDecimal, unlike the
					// two-decimal value that initEventViews shows at startup.
					activity.totalDistance = CommonUtils.addDistance(activity.lastLocation, location, activity.totalDistance);
					activity.distanceText.setText(activity.totalDistance.toString() + activity.getString(R.string.meter));
					// 根据里程数计算消耗的卡路里
					activity.totalCalorie = CommonUtils.calculateCost(activity.elapsedTime, activity.totalDistance,
							activity.app.currentUser.weight);
					activity.calorieText.setText(activity.totalCalorie.toString()
							+ activity.getString(R.string.calorie));
				}
			}
		}

	}
}
