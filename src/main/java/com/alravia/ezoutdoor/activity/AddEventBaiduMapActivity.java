/*
 * Lets the user pick an event location on a Baidu map and hands it back to the caller as an
 * Address. onCreate sets up the title bar, then the map and geocoder, then the click listeners, in
 * that order, because each step uses views or the baiduMap set by the one before. It centres the
 * map on the passed-in Address, or on the app's current location, and calls tryDownloadUpdate to
 * place a marker and start a reverse-geocode. The geocoder callback rebuilds address and fills the
 * editable text field. Confirming or pressing back copies any non-empty edited text into address
 * and returns it with result code 0.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.HandyTextView;

public class AddEventBaiduMapActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener {
	MapView mapView = null;
	BaiduMap baiduMap = null;
	GeoCoder geoCoder = null;

	private HandyTextView titleView;
	private HandyTextView confirmButton;
	private ImageView hiddenImage;
	private EditText addressInput;

	private ImageView locateButton;
	private HandyTextView zoomInButton;
	private HandyTextView zoomOutButton;
	private LinearLayout addressPanel;
	private LinearLayout mapContainer;

	/**
	 * The point that was last marked and geocoded. onGetReverseGeoCodeResult copies its
	 * coordinates into address, so it must be set before tryDownloadUpdate runs.
	 */
	LatLng currentLatLng;

	/**
	 * This value is tracked here rather than read from the map. The zoom buttons move it in steps
	 * of 0.9 and keep it between 3 and 19.
	 */
	float zoomLevel = 14.0f;
	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_gcoding);
	/**
	 * Starts as the Address from the intent extras and is replaced by a new one on each successful
	 * reverse-geocode. This object is what gets returned to the caller.
	 */
	private Address address;

	/**
	 * baiduMap.clear() removes every overlay before the new one is added, so at most one marker is
	 * shown at a time.
	 */
	private void addMarker(LatLng location) {
		MarkerOptions markerOptions = new MarkerOptions().position(location)
				.icon(markerIcon).zIndex(9);
		baiduMap.clear();
		baiduMap.addOverlay(markerOptions);
	}

	/**
	 * Wires the shared title bar: it finds the confirm button, title and icon views, sets the
	 * title text and hides the icon.
	 */
	private void createCacheDirs() {

		this.confirmButton = (HandyTextView) findViewById(R.id.right_button);

		this.titleView = (HandyTextView) findViewById(R.id.Title);

		this.hiddenImage = (ImageView) findViewById(R.id.hidden_icon);

		this.addressInput = (EditText) findViewById(R.id.address_input);

		this.confirmButton.setOnClickListener(this);

		this.titleView.setText(getString(R.string.event_location));

		this.hiddenImage.setVisibility(View.GONE);
	}

	/**
	 * The reverse-geocode is asynchronous and its result arrives in onGetReverseGeoCodeResult.
	 * That callback reads currentLatLng again, so changing the field in between changes the
	 * coordinates that get stored.
	 */
	final void tryDownloadUpdate() {
		addMarker(currentLatLng);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(currentLatLng));
	}

	/**
	 * Builds the MapView in code with the built-in zoom controls off and adds it to the container.
	 * The zoomTo(zoomLevel) call right after overrides the initial 13.5 zoom, so the custom
	 * buttons step from a known value of 14.
	 */
	protected void downloadWelcomeImage() {
		this.locateButton = (ImageView) findViewById(R.id.locate);
		this.zoomInButton = (HandyTextView) findViewById(R.id.zoom_in);
		this.zoomOutButton = (HandyTextView) findViewById(R.id.zoom_out);
		this.addressPanel = (LinearLayout) findViewById(R.id.address_panel);
		this.mapContainer = (LinearLayout) findViewById(R.id.map_container);

		MapStatus mapStatus = new MapStatus.Builder()
				.target(new LatLng(39.904965, 116.327764))
				.zoom(13.5F).build();
		BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
		baiduMapOptions.zoomControlsEnabled(false).mapStatus(mapStatus);
		mapView = new MapView(this, baiduMapOptions);
		mapContainer.addView(mapView);

		baiduMap = mapView.getMap();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.zoomTo(zoomLevel);
		baiduMap.setMapStatus(mapStatusUpdate);
		baiduMap.setOnMapStatusChangeListener(new AddEventMapStatusListener(
				this));

		// The geocoder and its listener must exist before onCreate calls tryDownloadUpdate, or the
		// reverse-geocode would have no target.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * Relies on downloadWelcomeImage having already found these views and created baiduMap; the
	 * buttons and the map are dereferenced here.
	 */
	protected void downloadCelebrateImages() {
		locateButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);

		baiduMap.setOnMapClickListener(new AddEventMapClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locate:
			double latitude = app.location.latitude;
			double longitude = app.location.longitude;
			// A zero latitude or longitude is treated as having no location fix, and the map is
			// left where it is.
			if (latitude != 0 && longitude != 0) {
				MapStatusUpdate update = MapStatusUpdateFactory
						.newLatLng(new LatLng(latitude, longitude));
				baiduMap.animateMapStatus(update);
			}
			break;
		case R.id.zoom_in:
			// Example: starting at 14.0, five presses reach about 18.5. A sixth press gives about
			// 19.4, which exceeds 19, so it is undone and the map is not changed.
			zoomLevel += 0.9F;
			if (zoomLevel > 19) {
				zoomLevel -= 0.9F;
			} else {
				MapStatusUpdate update = MapStatusUpdateFactory
						.zoomTo(zoomLevel);
				baiduMap.setMapStatus(update);
			}
			break;
		case R.id.zoom_out:
			// Example: starting at 14.0, repeated presses go down to about 3.2. The next press
			// gives about 2.3, which is below 3, so it is undone.
			zoomLevel -= 0.9F;
			if (zoomLevel < 3) {
				zoomLevel += 0.9F;
			} else {
				MapStatusUpdate update = MapStatusUpdateFactory
						.zoomTo(zoomLevel);
				baiduMap.setMapStatus(update);
			}
			break;
		case R.id.right_button:
			Bundle bundle = new Bundle();
			// Only non-empty edited text overwrites address.address; an empty field keeps the
			// geocoded or passed-in text.
			if (!"".equals(this.addressInput.getText().toString()))
				this.address.address = this.addressInput.getText().toString();
			bundle.putSerializable("address", this.address);
			Intent it = new Intent();
			it.putExtras(bundle);
			setResult(0, it);
			finishActivity();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.baidu_map_layout);

		createCacheDirs();

		this.downloadWelcomeImage();

		this.downloadCelebrateImages();

		// getExtras() is dereferenced, so the caller must supply extras. If there is no "address"
		// extra, address is null and the map centres on app.location instead.
		Bundle addressBundle = getIntent().getExtras();
		address = (Address) addressBundle.getSerializable("address");

		LatLng latLng = new LatLng(app.location.latitude, app.location.longitude);
		if (address != null) {
			latLng = new LatLng(address.latitude, address.longitude);
		}
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(latLng);
		baiduMap.setMapStatus(mapStatusUpdate);
		// Set before tryDownloadUpdate, which marks and geocodes this exact point.
		currentLatLng = latLng;
		tryDownloadUpdate();

	}

	@Override
	protected void onDestroy() {
		// Any exception from the map teardown is swallowed, so the geocoder below is still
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
		// Forward-geocode results are used only to report failure; nothing is done with a
		// successful result.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage(getString(R.string.addevent_get_location_failed));
		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage(getString(R.string.addevent_get_location_failed));
			return;
		}
		// A fresh Address is built from the result's province, city and district. Its coordinates
		// come from currentLatLng rather than from the result.
		AddressComponent addressComponent = result.getAddressDetail();

		address = new Address();
		address.province = addressComponent.province;
		address.city = addressComponent.city;
		address.district = addressComponent.district;
		String addressStr = result.getAddress();
		addressStr = CommonUtils.stripCityPrefix(addressStr);
		address.address = addressStr;
		address.latitude = currentLatLng.latitude;
		address.longitude = currentLatLng.longitude;

		// Shows the address panel and puts the text in the editable field, where the user may
		// change it before confirming.
		addressPanel.setVisibility(View.VISIBLE);
		addressInput.setText(addressStr);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Key code 4 is the Android back key. It returns the result the same way as the confirm
		// button; the method returns false for every key.
		case 4:
			Bundle bundle = new Bundle();
			if (!"".equals(this.addressInput.getText().toString()))
				this.address.address = this.addressInput.getText().toString();
			bundle.putSerializable("address", address);
			Intent it = new Intent();
			it.putExtras(bundle);
			setResult(0, it);
			finishActivity();
			break;
		}
		return false;
	}

	@Override
	protected void onPause() {
		// The map view is told about pause and resume so it follows the activity lifecycle.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
}
