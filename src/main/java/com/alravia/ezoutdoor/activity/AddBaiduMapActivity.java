/*
 * Lets the user place and remove treasure points for an event on a Baidu map. onCreate reads the
 * event, its treasures and an address from the launching intent, builds the views and map,
 * registers the location receiver and an orientation monitor, draws the treasures and centers on
 * the event. The add button drops a marker at the last received position unless an existing point
 * lies within 20 m, then shows a confirm window whose buttons save (operation 1) or delete
 * (operation 3) through AddMapSaveTask. The treasures list and the parallel treasurePoints list
 * are extended together, and back returns treasures and address as a cancelled result.
 */
package com.alravia.ezoutdoor.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.GeofenceClient;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.sensor.OrientationMonitor;
import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;
import java.util.List;

public class AddBaiduMapActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = AddBaiduMapActivity.class.getName();

	private HandyTextView backButton;
	private HandyTextView titleView;
	private ImageView rightIcon;
	private ImageView locateIcon;

	private ImageView locateButton;
	private ImageView addTreasureButton;
	private LinearLayout mapContainer;

	private HandyTextView zoomInView;
	private HandyTextView zoomOutView;
	private HandyTextView countText;

	private LinearLayout bottomLayout;
	private Button confirmButton;
	Button locateModeButton;

	/**
	 * True only when the incoming event has a non-null, non-zero id; saving and deleting are
	 * skipped otherwise.
	 */
	boolean hasEvent;

	private LinearLayout emptyLayout;
	private LinearLayout countLayout;

	private OrientationMonitor locationClient;

	Treasure selectedTreasure;

	InfoWindow infoWindow;

	private View infoView;
	private TextView messageText;
	private TextView subMessageText;
	private Button leftButton;
	private Button middleButton;
	private Button rightButton;

	private Address address;

	/**
	 * Set by the add action and checked by the confirm buttons to decide whether a save or delete
	 * applies.
	 */
	boolean hasNewPoint;
	boolean dialogSuppressed;

	/**
	 * Last position copied in by the location receiver; 0 in either coordinate means no usable fix
	 * yet and blocks adding.
	 */
	double currentLatitude;
	double currentLongitude;

	BitmapDescriptor blueIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_start);
	BitmapDescriptor treasureIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.default_treasure);

	LatLng currentPoint;

	boolean flagPending = false;
	ArrayList<Treasure> treasures = new ArrayList<Treasure>();

	MapView mapView = null;
	private boolean autoShowDialog = true;
	private RoutePlanSearch routeSearch = null;

	public GeofenceClient geofenceClient = null;
	MyLocationConfiguration.LocationMode locationMode;

	/**
	 * Binds the map-screen controls, creates the MapView inside map_container and registers the
	 * location receiver, so it must run before any method that touches baiduMap. The map starts at
	 * a fixed point at zoom 13.5 and is then zoomed to zoomLevel, 19 at first. The location hint
	 * dialog is shown unless suppressed or another dialog is already visible.
	 */
	protected void downloadWelcomeImage() {
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		locateButton = (ImageView) findViewById(R.id.location_map);
		addTreasureButton = (ImageView) findViewById(R.id.add_treasure_map);
		zoomInView = (HandyTextView) findViewById(R.id.zoom_in_view);
		zoomOutView = (HandyTextView) findViewById(R.id.zoom_out_view);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		locateModeButton = (Button) findViewById(R.id.locate_mode_button);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		countLayout = (LinearLayout) findViewById(R.id.count_layout);
		countText = (HandyTextView) findViewById(R.id.count_text);
		addTreasureButton.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		
		countLayout.setVisibility(View.VISIBLE);
		countText.setText((treasures.size()) + "个");
		mapContainer = (LinearLayout) findViewById(R.id.map_container);

	
		if (!dialogSuppressed && (dialog == null || !dialog.isShowing())) {
			showLocationHint();
		}

		MapStatus ms = new MapStatus.Builder()
				.target(new LatLng(39.904965, 116.327764)).zoom(13.5f).build();
		BaiduMapOptions bo = new BaiduMapOptions().zoomControlsEnabled(false)
				.mapStatus(ms);
		mapView = new MapView(this, bo);

		mapContainer.addView(mapView);

		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(msu);
		
		baiduMap.setOnMapStatusChangeListener(new AddMapStatusListener(this));

		locationReceiver = new AddBaiduMapActivity$LocationDataReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER");
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(locationReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(locationReceiver, filter);
		}
	}

	float zoomLevel = 19.0f;
	/**
	 * Shared with the location receiver, which overwrites its fields on each broadcast; it keeps
	 * its defaults until then.
	 */
	BDLocation currentLocation = new BDLocation();
	private ArrayList<Marker> markers = new ArrayList<Marker>();

	private LatLng lastPoint = null;

	private LatLng otherPoint = null;

	private ArrayList<Treasure> nearbyTreasures = new ArrayList<Treasure>();
	private int operationType;
	private Boolean pending;

	final void addCurrentMarker() {

		addMarker(currentPoint, treasureIcon);

	}

	/**
	 * Adds a marker whose extra bundle carries a new Treasure under the key "treasure", holding
	 * only the point's coordinates, with longitude as X and latitude as Y.
	 */
	private void addMarker(LatLng latlng, BitmapDescriptor bitmap) {
		Bundle extraInfo = new Bundle();
		Treasure treasure = new Treasure();
		treasure.setPointX(latlng.longitude);
		treasure.setPointY(latlng.latitude);
		extraInfo.putSerializable("treasure", treasure);
		MarkerOptions ooA = new MarkerOptions().position(latlng).icon(bitmap)
				.zIndex(9).extraInfo(extraInfo);
		Marker marker = (Marker) baiduMap.addOverlay(ooA);
		treasureMarkers.add(marker);

	}

	void moveToPoint(LatLng latlng) {
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latlng);
		baiduMap.setMapStatus(msu);
		baiduMap.animateMapStatus(msu);
	}

	/**
	 * Hands the save or delete to AddMapSaveTask through executeTask; operationType is 1 for
	 * adding and 3 for deleting in this class.
	 */
	void postMarkerUpdate(Treasure treasure, int operationType) {
		executeTask(new AddMapSaveTask(this, treasure, operationType));

	}

	private List<Marker> treasureMarkers = new ArrayList<Marker>();

	/**
	 * Clearing the map first removes all overlays, so the markers drawn afterwards come from the
	 * given list alone; each gets treasureIcon and its Treasure in extraInfo.
	 */
	private void addTreasureMarkers(List<Treasure> treasures) {
		baiduMap.clear();
		// 定义Maker坐标点

		// 构建MarkerOption，用于在地图上添加Marker
		for (Treasure treasure : treasures) {
			Bundle extraInfo = new Bundle();
			LatLng latlng = new LatLng(treasure.getPointY(),
					treasure.getPointX());
			extraInfo.putSerializable("treasure", treasure);
			MarkerOptions ooA = new MarkerOptions().position(latlng)
					.icon(treasureIcon).zIndex(9).draggable(false)
					.extraInfo(extraInfo);
			Marker marker = (Marker) baiduMap.addOverlay(ooA);
			treasureMarkers.add(marker);
		}

	}

	/**
	 * Reuses the single inflated infoView and only rewrites its text and button visibility, so
	 * each branch must set the buttons it depends on. With isMyView true it asks to delete, left
	 * cancels and right confirms; otherwise it asks to set the current position, left confirms and
	 * the middle button is shown.
	 */
	View buildConfirmView(final Treasure treasure, boolean isMyView) {

		if (isMyView) {
			messageText.setText("是否删除该藏宝地点");
			middleButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("确定");

			leftButton.setText("取消");

		} else {
			messageText.setText("是否将当前位置设为藏宝点？");
			rightButton.setVisibility(View.GONE);
			middleButton.setVisibility(View.VISIBLE);
			leftButton.setText("确定");

		}

		return infoView;
	}

	private AddBaiduMapActivity$LocationDataReceiver locationReceiver = null;

	private MessageDialog unusedDialog = null;
	MessageDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startLocation();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.treasure_baidu_map);

		// After recreation only the event is restored from the saved state; treasures keeps its
		// empty initial list and address stays null.
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		} else {
			if (getIntent() != null && getIntent().getExtras() != null
					&& getIntent().getExtras().getSerializable("event") != null) {
				event = (Event) getIntent().getExtras().getSerializable(
						"event");

				if (getIntent().getExtras().getSerializable("treasures") != null) {
					treasures = (ArrayList<Treasure>) getIntent().getExtras()
							.getSerializable("treasures");
				}
			
				// treasurePoints mirrors treasures as LatLng values, latitude from Y and longitude
				// from X, for the 20 m proximity check.
				for (int i = 0; i < treasures.size(); i++) {
					treasurePoints.add(new LatLng(treasures.get(i).getPointY(),
							treasures.get(i).getPointX()));

				}
				address = (Address) getIntent().getExtras().getSerializable(
						"address");
				if(event.getEventId()!=null&&event.getEventId()!=0){
					hasEvent = true;
				}
				
			}
		}

		// Order matters here: downloadWelcomeImage creates baiduMap, which downloadCelebrateImages
		// and refreshTreasures use, and initLocationClient must create the monitor before onStart
		// calls start. Without an event the screen closes at once.
		if (event != null) {
			findViews();
			downloadWelcomeImage();
			downloadCelebrateImages();
			tryDownloadUpdate();
			initLocationClient();
			isFirstLoad = true;

			refreshTreasures(treasures);
			createCacheDirs();
		} else {
			finishActivity();
		}

	}

	private boolean isAdding = false;
	private boolean isFirstLoad = false;

	private double distance;
	boolean isDeleted=false;

	/**
	 * Redraws all markers from the given list, then recenters on the user's position or shows the
	 * no-fix toast.
	 */
	void refreshTreasures(List<Treasure> treasures) {
		addTreasureMarkers(treasures);
		moveToMyLocation();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.back:
		
			// Returns the possibly edited treasures and the address with RESULT_CANCELED, the same
			// result the hardware back key produces.
			Bundle bundle = new Bundle();
			bundle.putSerializable("treasures", treasures);
			bundle.putSerializable("address", address);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(Activity.RESULT_CANCELED, intent);
			finishActivity();
			break;
		case R.id.location_map:
			moveToMyLocation();

			break;
	
		case R.id.zoom_out_view:
			// Each tap changes the zoom by 0.9 within limits: starting at 19, zoom out gives 18.1,
			// then 17.2 and so on, and stops once the level is 3 or less; zoom in stops at 19 or
			// above.
			if (zoomLevel <= 3) {
			} else {
				zoomLevel -= 0.9f;
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
				baiduMap.setMapStatus(msu);
			}

			break;
		case R.id.zoom_in_view:
			if (zoomLevel >= 19) {
			} else {
				zoomLevel += 0.9f;
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
				baiduMap.setMapStatus(msu);
			}

			break;

		// Marker button
		case R.id.add_treasure_map:
			moveToMyLocation();
			// A zero coordinate means no fix has been received, so nothing is added.
			if (currentLatitude == 0 || currentLongitude == 0) {
				break;
			}
			currentPoint = new LatLng(currentLatitude, currentLongitude);
			// Any existing point under 20 m from the current position, as measured by
			// DistanceUtil, blocks adding; e.g. a point 12 m away blocks, one 25 m away does not.
			for (int i = 0; i < treasurePoints.size(); i++) {
				distance = DistanceUtil.getDistance(treasurePoints.get(i),
						new LatLng(currentLatitude, currentLongitude));
		
				if (distance <20) {
					nearbyFlag=true;
				}
		
			}
			if (nearbyFlag == true) {
				this.showToastMessage("该位置的附近已设置宝藏点");
				// The flag is cleared here so the next attempt starts fresh.
				nearbyFlag = false;
				moveToMyLocation();
				break;

			} else {
				addCurrentMarker();
			}
	
			// The pending treasure stores the same coordinates as the marker just drawn; the
			// confirm window is anchored there with a y offset of -10.
			selectedTreasure = new Treasure();
			selectedTreasure.setPointX(currentPoint.longitude);
			selectedTreasure.setPointY(currentPoint.latitude);
			infoWindow = new InfoWindow(buildConfirmView(selectedTreasure,
					false), currentPoint, -10);

	

			baiduMap.showInfoWindow(infoWindow);
			pending = true;
			hasNewPoint = true;
			isDeleted=false;
			moveToMyLocation();
			break;
		// Left button
		case R.id.btn_left:
			flagPending = false;

			// A new point is saved only if one was placed, a pending treasure exists and it was
			// not deleted; the name counts on from the list size, e.g. with 2 treasures the new
			// one is named 藏宝点3. The point and treasure are then appended to both parallel lists.
			if (hasEvent) {
				if (hasNewPoint || !isFirstLoad) {
					if (hasNewPoint&&selectedTreasure != null&&!isDeleted) {
						operationType = 1;
						selectedTreasure.setTreasureName("藏宝点"
								+ (treasures.size() + 1));
						postMarkerUpdate(selectedTreasure, operationType);
						treasurePoints.add(currentPoint);
						System.out.println(treasurePoints.size());
						treasures.add(selectedTreasure);
						
					}

				}

				isFirstLoad = false;

				refreshTreasures(treasures);

				countText.setText((treasures.size()) + "个");
			}
			selectedTreasure = new Treasure();
			baiduMap.hideInfoWindow();
			break;
			// Middle button
			case R.id.btn_middle:
				// Cancel path for the add prompt: the unsaved marker disappears because
				// refreshTreasures redraws only the saved list.
				flagPending = false;
				refreshTreasures(treasures);
				
				baiduMap.hideInfoWindow();

				break;
		// Right button
			case R.id.btn_right:
				flagPending = false;
				// Deletion posts operation 3, removes the treasure by equality and drops points
				// whose coordinates match currentPoint exactly, then updates the count; the map is
				// redrawn either way.
				if (hasEvent && hasNewPoint) {
			
					operationType = 3;
					postMarkerUpdate(selectedTreasure, operationType);
					treasures.remove(selectedTreasure);
					for (int i = 0; i < treasurePoints.size(); i++) {
						if (treasurePoints.get(i).latitude == currentPoint.latitude
								&& treasurePoints.get(i).longitude == currentPoint.longitude) {
							treasurePoints.remove(i);

						}
					}

					countText.setText((treasures.size()) + "个");
				}

				refreshTreasures(treasures);
				baiduMap.hideInfoWindow();

				break;
		}
	}

	private void findViews() {
	
		backButton = (HandyTextView) findViewById(R.id.back);
		titleView = (HandyTextView) findViewById(R.id.title);
		rightIcon = (ImageView) findViewById(R.id.right_icon);
		locateIcon = (ImageView) findViewById(R.id.title_locate_map);



		backButton.setOnClickListener(this);
		locateIcon.setOnClickListener(this);

		titleView.setText(getString(R.string.map_treasure));

		rightIcon.setVisibility(View.GONE);
		locateIcon.setVisibility(View.GONE);

	}

	/**
	 * Reads the receiver-filled currentLocation rather than currentLatitude; a zero latitude or
	 * longitude counts as no fix and only a toast is shown.
	 */
	final void moveToMyLocation() {
	
		double latitude = currentLocation.getLatitude();
		double longitude = currentLocation.getLongitude();
		if (latitude == 0 || longitude == 0) {
			showToastMessage("暂时无法获取到您的当前位置");
		} else {
			MapStatusUpdate msu = MapStatusUpdateFactory
					.newLatLng(new LatLng(latitude, longitude));
			baiduMap.animateMapStatus(msu);
			baiduMap.setMapStatus(msu);
		}
	}


	/**
	 * Picks the dialog text from the current fix: the generic failure text by default, and for a
	 * timed GPS fix the success text when the radius is 20 m or less, else the GPS failure text;
	 * e.g. radius 15 gives success, 35 gives GPS failure.
	 */
	private void showLocationHint() {
		String message = getString(R.string.baidu_location_fail);
		String title = getString(R.string.text_tip);

		String time = currentLocation.getTime();
		if (time != null && !"".equals(time)
				&& BDLocation.TypeGpsLocation == currentLocation.getLocType()) {
			if (currentLocation.getRadius() <= 20.0f) {
				message = getString(R.string.baidu_location_gps_succ);
			} else {
				message = getString(R.string.baidu_location_gps_fail);
			}
		}
		dialog = MessageDialog.create(this, title, message,
				getString(R.string.text_location_config),
				new AddMapDialogListener(this), null, null);
		dialog.show();
	}

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * Wires all click listeners and inflates the shared info window view; it needs baiduMap, so it
	 * runs after the map is created.
	 */
	protected void downloadCelebrateImages() {
		locateButton.setOnClickListener(this);
		addTreasureButton.setOnClickListener(this);
		zoomInView.setOnClickListener(this);
		zoomOutView.setOnClickListener(this);

		infoView = getLayoutInflater().inflate(
				R.layout.info_window_baidu_map_for_treasure, null);
		messageText = (TextView) infoView
				.findViewById(R.id.tv_message_baidu_map_treasure);
		subMessageText = (TextView) infoView
				.findViewById(R.id.tv_sub_message_baidu_map_treasure);
		leftButton = (Button) infoView.findViewById(R.id.btn_left);
		middleButton = (Button) infoView.findViewById(R.id.btn_middle);

		rightButton = (Button) infoView.findViewById(R.id.btn_right);
		leftButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);


		baiduMap.setOnMarkerClickListener(new AddMarkerClickListener(this));

		baiduMap.setOnMarkerDragListener(new AddMapDragListener(this));

		baiduMap.setOnMapClickListener(new MapClickListener(this));

	}




	/**
	 * Animates from the current map status to the same status with only the overlook angle
	 * changed.
	 */
	void setOverlook(int i) {

		MapStatusUpdate msu = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus())
						.overlook(i).build());

		baiduMap.animateMapStatus(msu);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		event = (Event) savedInstanceState.getSerializable("event");
	}

	/**
	 * Teardown stops the monitor, destroys the map view and unregisters the receiver; any
	 * exception in the map or receiver steps is ignored, and nulling mapView makes late broadcasts
	 * return early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
		}
		try {
			mapView.onDestroy();
			mapView = null;

			if (locationReceiver != null) {
				unregisterReceiver(locationReceiver);
			}

		} catch (Exception e) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			Bundle bundle = new Bundle();
			bundle.putSerializable("treasures", treasures);
			bundle.putSerializable("address", address);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(Activity.RESULT_CANCELED, intent);
			finishActivity();

		}
		// Returns false for every key, including back after finishing, so no key is reported as
		// consumed.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}


	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("event", event);
	}


	/**
	 * Centers the map on the event's coordinates, falling back to the last received position when
	 * there is no event.
	 */
	private void createCacheDirs() {

		MapStatusUpdate msu = MapStatusUpdateFactory
				.newLatLng(event != null ? new LatLng(event.getLatitude(),
						event.getLongitude()) : new LatLng(currentLatitude,
						currentLongitude));

		baiduMap.setMapStatus(msu);
		baiduMap.animateMapStatus(msu);
	}

	/**
	 * Creates a screen wake lock and a keyguard lock handle; a failure is logged and leaves the
	 * remaining ones unset.
	 */
	private void tryDownloadUpdate() {
		try {
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(
					PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.ON_AFTER_RELEASE,
					"bright");
			keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock("unLock");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

	}

	/**
	 * The orientation monitor is started before the superclass call and stopped in onStop, so it
	 * only runs while the screen is visible.
	 */
	@Override
	protected void onStart() {
		locationClient.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		locationClient.stop();
		super.onStop();
	}

	/**
	 * Uses the application context for the monitor, with AddMapDirectionListener receiving its
	 * updates.
	 */
	void initLocationClient() {
		locationClient = new OrientationMonitor(getApplicationContext());
		locationClient.setListener(new AddMapDirectionListener(this));
	}


	/**
	 * Heading used by the receiver; any negative value, such as the initial -1, makes it use the
	 * broadcast direction instead.
	 */
	float direction = -1;

	private boolean nearbyFlag = false;
	/**
	 * Coordinates of each saved treasure, appended alongside treasures for the proximity check.
	 */
	ArrayList<LatLng> treasurePoints = new ArrayList<LatLng>();

	/**
	 * Cleared by the receiver on its first handled fix.
	 */
	boolean firstLocation = true;
}
