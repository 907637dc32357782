/*
 * Lets the user pick a place on a Baidu map, starting from the coordinates and address in the
 * launching intent's extras, and hands the chosen place back as the activity result. onCreate
 * copies the extras into selectedAddress, binds the address views, builds the MapView and
 * GeoCoder, wires the listeners and marks the starting point. tryDownloadUpdate marks the point in
 * location and starts a reverse geocode. onGetReverseGeoCodeResult then overwrites selectedAddress
 * with the answer. The confirm button and the back key both pack selectedAddress into a Bundle and
 * finish.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.view.HandyTextView;

public class ABaiduMapActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener {
	MapView mapView = null;
	BaiduMap baiduMap = null;
	GeoCoder geoCoder = null;
	private LinearLayout mapContainer;
	private HandyTextView zoomInButton, zoomOutButton;
	private ImageView locateButton;
	// base View

	private HandyTextView confirmButton;
	private HandyTextView addressView;
	private ImageView centerPin;
	// data variable
	LatLng location;
	/**
	 * The place being edited: filled from the extras in onCreate, replaced on each successful
	 * reverse geocode, and returned on confirm or back.
	 */
	private Address selectedAddress;
	// UI variable
	float zoomLevel = 14;
	/**
	 * A single icon shared by every marker drawn in showMarker and onCreate.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_location_mark_32);

	// show mark point on map
	private void showMarker(LatLng point) {
		MarkerOptions ooA = new MarkerOptions().position(point)
				.icon(markerIcon).zIndex(9);

		// Clearing first keeps at most one marker on the map.
		baiduMap.clear();
		baiduMap.addOverlay(ooA);
	}

	// bind the confirm button and show the current address
	private void createCacheDirs() {
		confirmButton = (HandyTextView) findViewById(R.id.confirmButton);
		addressView = (HandyTextView) findViewById(R.id.addressText);
		centerPin = (ImageView) findViewById(R.id.centerPin);
		confirmButton.setOnClickListener(this);
		// An empty address shows the placeholder message instead.
		if (selectedAddress.address.equals(""))
			addressView.setText(getString(R.string.message_none_address));
		else
			addressView.setText(selectedAddress.address);
		centerPin.setVisibility(View.GONE);

	}

	// mark the chosen location and look up its address
	final void tryDownloadUpdate() {
		// The marker appears at once. The address arrives later through onGetReverseGeoCodeResult.
		showMarker(location);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
	}

	// set up the map view and the geocoder
	protected void downloadWelcomeImage() {
		locateButton = (ImageView) findViewById(R.id.locationButton);
		zoomInButton = (HandyTextView) findViewById(R.id.zoomInButton);
		zoomOutButton = (HandyTextView) findViewById(R.id.zoomOutButton);
		mapContainer = (LinearLayout) findViewById(R.id.mapContainer);

		// 初始化地图，中心移动到北京，显示一定缩放比例 (设置地图中心)
		MapStatus mapStatus = new MapStatus.Builder().target(
				new LatLng(39.904965, 116.327764)).zoom(13.5f).build();
		BaiduMapOptions bdmapOption = new BaiduMapOptions();
		// The map's own zoom controls are off because the zoom buttons below drive zoomLevel.
		bdmapOption.zoomControlsEnabled(false).mapStatus(mapStatus);
		mapView = new MapView(this, bdmapOption);
		mapContainer.addView(mapView);
		// 可以通过MapView.getMap()获取BaiduMap对象，实现控制地图属性、添加地图覆盖物、响应地图事件的目的。
		baiduMap = mapView.getMap();
		// 更新地图的状态
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
		// This zoom of 14 replaces the 13.5 set in mapStatus above.
		baiduMap.setMapStatus(msu);
		// 监听地图状态，
		baiduMap
				.setOnMapStatusChangeListener(new MapStatusListener(this));

		// Results go to this activity's two geocode callbacks. The geocoder is released in
		// onDestroy.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	// set the listeners of each button and of the map
	protected void downloadCelebrateImages() {
		// Needs the views and baiduMap created by downloadWelcomeImage.
		locateButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		baiduMap.setOnMapClickListener(new BaiduMapClickListener(this));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.locationButton:
			double latitude = selectedAddress.latitude;
			double longitude = selectedAddress.longitude;
			// A zero latitude or longitude counts as no position, so the map stays where it is.
			if (latitude != 0 && longitude != 0) {
				LatLng latLng = new LatLng(latitude, longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
				baiduMap.animateMapStatus(u);
			}
			break;
		case R.id.zoomInButton:
			zoomLevel += 0.9f;
			// zoomLevel stays within 3 to 19; e.g. 14 + 5 × 0.9 = 18.5 applies, a sixth press
			// gives 19.4 and is undone.
			if (!(zoomLevel > 19)) {
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
				baiduMap.setMapStatus(msu);
			} else {
				zoomLevel -= 0.9f;
			}
			break;
		case R.id.zoomOutButton:
			// Stops at 3. For example, 14 − 12 × 0.9 = 3.2 is applied, and a 13th press gives 2.3
			// and is undone.
			zoomLevel -= 0.9f;
			if (!(zoomLevel < 3)) {
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
				baiduMap.setMapStatus(msu);
			} else {
				zoomLevel += 0.9f;
			}

			break;
		case R.id.confirmButton:
			// These keys match the ones read in onCreate.
			Bundle bundle = new Bundle();
			bundle.putDouble("latitude", selectedAddress.latitude);
			bundle.putDouble("longitude", selectedAddress.longitude);
			bundle.putString("address", selectedAddress.address);
			bundle.putString("province", selectedAddress.province);
			bundle.putString("city", selectedAddress.city);
			bundle.putString("district", selectedAddress.district);
			Intent data = new Intent();
			data.putExtras(bundle);
			setResult(RESULT_CANCELED, data);
			this.finishActivity();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_three);
		selectedAddress = new Address();
		Bundle bundle = this.getIntent().getExtras();
		// getDouble returns 0 for a missing key, which the locate button treats as no position.
		selectedAddress.latitude = bundle.getDouble("latitude");
		selectedAddress.longitude = bundle.getDouble("longitude");
		selectedAddress.address = bundle.getString("address");
		selectedAddress.province = bundle.getString("province");
		selectedAddress.city = bundle.getString("city");
		selectedAddress.district = bundle.getString("district");
		// Reads selectedAddress.address, so it must run after the extras are copied.
		createCacheDirs();
		// Finds the buttons and creates baiduMap, so it must precede downloadCelebrateImages and
		// the map calls below.
		downloadWelcomeImage();
		downloadCelebrateImages();
		LatLng constantLatlng = new LatLng(selectedAddress.latitude,
				selectedAddress.longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(constantLatlng);
		// Shows one marker at the start point and centres on it without animation.
		baiduMap.clear();
		MarkerOptions ooA = new MarkerOptions().position(constantLatlng)
				.icon(markerIcon).zIndex(9);
		baiduMap.addOverlay(ooA);
		baiduMap.setMapStatus(u);

	}

	// on the destroy stage of this activity
	@Override
	protected void onDestroy() {
		// Any exception from the map view is ignored so that the geocoder and super still get
		// destroyed.
		try {
			mapView.onDestroy();
			mapView = null;
		} catch (Exception e) {
		}
		geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

		// Forward geocode results only report failure. Success changes nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详情请查看{@link SearchResult。ERRORNO}
			showToastMessage(getString(R.string.location_failed));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// On failure selectedAddress keeps its previous values.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

			showToastMessage(getString(R.string.location_failed));
			return;
		}
		ReverseGeoCodeResult.AddressComponent detail = result
				.getAddressDetail();
		// 省
		// 市
		// 区、县
		selectedAddress.province = detail.province;
		selectedAddress.city = detail.city;
		selectedAddress.district = detail.district;
		// 当前地址
		selectedAddress.address = result.getAddress();
		// The coordinates come from location, not from the result, so they match the marked point.
		selectedAddress.latitude = location.latitude;
		selectedAddress.longitude = location.longitude;
		addressView.setText(result.getAddress());
	}
  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			// Builds the same result Bundle as the confirm button.
			Bundle bundle = new Bundle();
			bundle.putDouble("latitude", selectedAddress.latitude);
			bundle.putDouble("longitude", selectedAddress.longitude);
			bundle.putString("address", selectedAddress.address);
			bundle.putString("province", selectedAddress.province);
			bundle.putString("city", selectedAddress.city);
			bundle.putString("district", selectedAddress.district);
			Intent data = new Intent();
			data.putExtras(bundle);
			setResult(RESULT_CANCELED, data);
			this.finishActivity();
			break;
		}
		// Returns false for every key, including back.
		return false;
	}
	// on the pause stage of this activity
	@Override
	protected void onPause() {
		// The MapView is paused and resumed along with the activity's lifecycle.
		mapView.onPause();
		super.onPause();
	}

	// on the resume stage of this activity
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
}
