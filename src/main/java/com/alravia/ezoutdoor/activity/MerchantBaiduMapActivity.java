/*
 * Shows merchants on a Baidu map around the user's position. onCreate registers a receiver for a
 * custom location action, builds the MapView in code inside a container, and wires the zoom,
 * locate, map-click, marker-click and status-change listeners. Merchant loading goes through
 * LoadMerchantsTask. showMerchantMarkers redraws every marker from the merchants list, using a
 * downloaded image when a merchant has one and a default blue point otherwise. Helper listeners
 * and the receiver get this activity and use its package-private fields. In a merchant's info
 * window, tapping the name opens its URL and tapping the number opens the dialer.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.MerChant;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MerchantBaiduMapActivity extends BaseActivity implements
		OnClickListener, OnGetGeoCoderResultListener {

	static final String TAG = MerchantBaiduMapActivity.class.getName();

	private HandyTextView backButton;
	private HandyTextView titleText;
	private ImageView rightIcon;

	private LinearLayout mapContainer;
	private HandyTextView zoomInButton;
	private HandyTextView zoomOutButton;
	private ImageView locateButton;

	private TextView nameText;
	private TextView mobileText;
	private TextView urlText;

	MapView mapView = null;
	BaiduMap baiduMap = null;
	GeoCoder geoCoder = null;
	boolean firstLocation = true;
	/**
	 * The zoom set by the buttons. onClick keeps it between 3 and 19. downloadWelcomeImage applies
	 * it, replacing the 13.5 of the initial map status.
	 */
	float zoomLevel = 17;

	/**
	 * Set at startup and on every location broadcast; reverseGeocode sends it to the geocoder.
	 */
	LatLng target;
	private BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.point_blue);
	/**
	 * Shared with the receiver, which overwrites its fields on every broadcast.
	 */
	BDLocation currentLocation = new BDLocation();

	List<MerChant> merchants = new ArrayList<MerChant>();
	List<MerChant> pendingMerchants;
	double lastLat;
	double lastLng;
	int loadCount = 3;

	/**
	 * Mirrors the merchant overlays added to the map, and is cleared together with them in
	 * showMerchantMarkers.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	private MerchantBaiduMapActivity$LocationDataReceiver locationReceiver = null;
	private BaiduMap.OnMarkerClickListener markerClickListener = new MerchantMarkerClickListener(
			this);
	InfoWindow infoWindow;
	boolean initialized;

	/**
	 * Stores the merchant under "merchant" in the marker's extra info so a marker click can
	 * recover it. It uses the same zIndex of 10 as the default markers.
	 */
	void addMarker(Bitmap bitmap, MerChant merchant) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("merchant", merchant);
		LatLng latLng = new LatLng(merchant.getLatitude(),
				merchant.getLongitude());
		MarkerOptions options = new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(10)
				.extraInfo(bundle);
		Marker marker = (Marker) baiduMap.addOverlay(options);
		markers.add(marker);
	}

	/**
	 * Inflates a new view on every call and reassigns nameText, mobileText and urlText. onClick
	 * therefore reads from the most recently created window, and a name tap opens the text shown
	 * in urlText.
	 */
	View createInfoView(MerChant merchant) {
		View view = getLayoutInflater().inflate(R.layout.merchant_map_window,
				null);
		nameText = (TextView) view.findViewById(R.id.nameText);
		mobileText = (TextView) view.findViewById(R.id.mobileText);
		urlText = (TextView) view.findViewById(R.id.urlText);

		nameText.setText(merchant.getName());
		mobileText.setText(merchant.getMobileCode());
		urlText.setText(merchant.getUrl());

		TextView contactText = (TextView) view.findViewById(R.id.contactText);
		TextView addressText = (TextView) view.findViewById(R.id.addressText);
		contactText.setText(merchant.getContact());
		addressText.setText(merchant.getAddress());

		nameText.setOnClickListener(this);
		mobileText.setOnClickListener(this);
		urlText.setOnClickListener(this);

		return view;
	}

	private void bindTopViews() {
		backButton = (HandyTextView) this.findViewById(R.id.backButton);
		titleText = (HandyTextView) this.findViewById(R.id.titleText);
		rightIcon = (ImageView) this.findViewById(R.id.rightIcon);

		backButton.setOnClickListener(this);
		titleText.setText(getString(R.string.merchant));
		rightIcon.setVisibility(View.GONE);
	}

	/**
	 * The geocoding result arrives later in onGetReverseGeoCodeResult. loadMerchants starts right
	 * away without waiting for it.
	 */
	final void reverseGeocode() {
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
		loadMerchants();
	}

	final void loadMerchants() {
		executeTask(new LoadMerchantsTask(this));
	}

	final void showMerchantMarkers() {
		// Removes every overlay before adding markers again, so markers from earlier loads don't
		// pile up.
		baiduMap.clear();
		markers.clear();

		for (MerChant merchant : merchants) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("merchant", merchant);
			LatLng latLng = new LatLng(merchant.getLatitude(),
					merchant.getLongitude());
			if (merchant.getImage() != null) {
				// The image URL is the storage base, "/", and the merchant's image name. A failure
				// while resolving the local path is logged, and that merchant gets no marker in
				// this pass.
				String url = ServerApi.ossUrl + "/" + merchant.getImage();
				try {
					String path = ImageUrls.getLocalPath(merchant.getImage());
					loadMerchantImage(url, path, merchant);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			} else {
				MarkerOptions options = new MarkerOptions().position(latLng)
						.icon(markerIcon).zIndex(10).extraInfo(bundle);
				Marker marker = (Marker) baiduMap.addOverlay(options);
				markers.add(marker);
			}
		}
	}

	/**
	 * Uses app.location rather than currentLocation and keeps the current zoom.
	 */
	final void moveToLocation() {
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(
				app.location.latitude, app.location.longitude));
		baiduMap.animateMapStatus(msu);
	}

	/**
	 * When the file is missing, a download starts on the shared cached pool. The decode still runs
	 * in the same call, so a marker is added here only if a bitmap is available at that moment.
	 */
	public void loadMerchantImage(String url, String file, MerChant merchant) {
		File imageFile = new File(file);
		if (!imageFile.exists()) {
			// 未下载
			MerchantImageTask task = new MerchantImageTask(this, merchant);
			task.executeOnExecutor(BaseApplication.cachedThreadPool, url, file);
		}

		if (url != null) {
			Bitmap bitmap = ImageUrls.decodeBitmap(imageFile.getPath());
			if (bitmap != null) {
				addMarker(bitmap, merchant);
			}
		}
	}

	@Override
	public void finishActivity() {
		super.finishActivity();
	}

	protected void downloadWelcomeImage() {
		locateButton = (ImageView) findViewById(R.id.locateButton);
		zoomInButton = (HandyTextView) findViewById(R.id.zoom_in);
		zoomOutButton = (HandyTextView) findViewById(R.id.zoom_out);
		mapContainer = (LinearLayout) findViewById(R.id.bmapContainer);

		// The map opens on this fixed centre at zoom 13.5 until the first location fix moves it.
		MapStatus ms = new MapStatus.Builder().target(
				new LatLng(39.904965, 116.327764)).zoom(13.5f).build();
		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomControlsEnabled(false).mapStatus(ms);

		// Built in code so the SDK's zoom controls can be turned off in favour of this screen's
		// own buttons.
		mapView = new MapView(this, options);
		mapContainer.addView(mapView);

		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(msu);
		baiduMap.setOnMapStatusChangeListener(new MerchantMapStatusListener(
				this));

		// Must be released with destroy, which onDestroy does.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	protected void downloadCelebrateImages() {
		locateButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		baiduMap.setOnMapClickListener(new MerchantMapClickListener(this));
		baiduMap.setOnMarkerClickListener(markerClickListener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			finishActivity();
			break;
		case R.id.locateButton:
			moveToLocation();
			break;
		case R.id.zoom_in: {
			// Each tap adds 0.9 and undoes it when the result passes 19. From 17: 17.9, then 18.8,
			// then 19.7, which is rejected, so the zoom stays at 18.8. Only a successful step
			// updates the map and reloads merchants.
			zoomLevel += 0.9f;
			if (zoomLevel > 19) {
				zoomLevel -= 0.9f;
				return;
			}

			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.setMapStatus(msu);
			loadMerchants();
			break;
		}
		case R.id.zoom_out: {
			// The mirror of zoom in with a floor of 3. From 17, fifteen taps reach about 3.5, and
			// the next would give 2.6, which is undone.
			zoomLevel -= 0.9f;
			if (zoomLevel < 3) {
				zoomLevel += 0.9f;
				return;
			}
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.setMapStatus(msu);
			loadMerchants();
			break;
		}
		case R.id.nameText:
			try {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// A malformed or unhandled URL throws; the exception is caught and logged, and the
				// screen stays put.
				intent.setData(Uri.parse(urlText.getText().toString()));
				startActivity(intent);
			} catch (Exception ex) {
				Log.i("mainActivity", ex.getMessage());
			}
			break;
		case R.id.mobileText:
			// ACTION_DIAL only opens the dialer with the number filled in; it doesn't place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + mobileText.getText().toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLocation();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_merchant_map);
		// Registered here and unregistered in onDestroy. The action string must match the one the
		// location broadcaster sends.
		locationReceiver = new MerchantBaiduMapActivity$LocationDataReceiver(this);

		IntentFilter filter = new IntentFilter();
		// 过滤出Action是我们自定义的字符串的广播
		filter.addAction("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER");
		registerReceiver(locationReceiver, filter);
		// Before any broadcast, target holds whatever the freshly built currentLocation contains.
		target = new LatLng(currentLocation.getLatitude(),
				currentLocation.getLongitude());

		checkGpsEnabled();
		bindTopViews();
		downloadWelcomeImage();
		downloadCelebrateImages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting mapView to null makes the receiver ignore any broadcast still being delivered.
		try {
			mapView.onDestroy();
			mapView = null;
		} catch (Exception e) {

		}

		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
		}

		geoCoder.destroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only failures are acted on, with a toast; a successful result is not used.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage(getString(R.string.access_finish_fail));
			return;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage(getString(R.string.access_finish_fail));
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		// Returns false for every key, even after back has finished the screen.
		return false;
	}

	@Override
	protected void onPause() {
		// The Baidu SDK requires forwarding these lifecycle calls to the MapView so it can pause
		// and resume its rendering.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
}
