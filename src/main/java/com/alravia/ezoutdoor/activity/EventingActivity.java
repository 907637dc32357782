/*
 * Runs the map screen for an event in progress: it shows a Baidu map with the event start marker
 * and any saved track, listens for location broadcasts, and records GPS points, distance and
 * calories while the user moves. LocationDataReceiver copies each broadcast into the shared
 * currentLocation, updates the map overlay, and passes good GPS fixes to onLocationUpdate, which
 * draws segments and saves RecordLocation rows. countTime, calorie and distance are restored from
 * app.cache in tryDownloadUpdate and written back in onDestroy under keys built from the event id.
 * onCreate must set event before any setup method runs, and must create baiduMap in
 * downloadWelcomeImage before markers or tracks are drawn.
 */
package com.alravia.ezoutdoor.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.adapter.EventSignInAdapter;
import com.alravia.ezoutdoor.dialog.ItemChoiceListener;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.EventSignIn;
import com.alravia.ezoutdoor.model.Line;
import com.alravia.ezoutdoor.model.RecordLocation;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own dialogs and views, the route search callback, and the
 * item listener for the update dialog.
 */
public class EventingActivity extends BaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener,
		OnGetRoutePlanResultListener, ItemChoiceListener {
	final static String TAG = EventingActivity.class.getName();

	MapView mapView = null;
	private RoutePlanSearch routePlanSearch = null;
	/**
	 * Created in downloadWelcomeImage with an EventingGeofenceListener registered as the trigger
	 * listener.
	 */
	public GeofenceClient geofenceClient = null;

	LocationClient locationClient = null;
	/**
	 * A single instance that LocationDataReceiver overwrites field by field on every broadcast, so
	 * anything that must keep an older fix has to copy it.
	 */
	BDLocation currentLocation = new BDLocation();

	private View bottomBar;
	private boolean trafficEnabled = false;

	/**
	 * Gates both point recording in the receiver and whether leaving the screen asks for
	 * confirmation first.
	 */
	boolean canRecord = true;
	/**
	 * Chooses the stop dialog's text and lets startRecording proceed when the time state is "2".
	 */
	boolean isFinished = false;

	/**
	 * Kept between 3 and 19 by the zoom buttons and stored in memoryCache under "zoomLevel_" plus
	 * the event id when the screen is left, so the next visit reopens at the same zoom.
	 */
	float zoomLevel = 17.0f;
	private LinearLayout mapContainer;

	private ArrayList<Marker> markers = new ArrayList<Marker>();
	private int lineId;
	/**
	 * drawSavedTrack queries saved points by this value, while onLocationUpdate saves new points
	 * under lineId.
	 */
	private int lineIndex = 0;

	int recordCount = 0;
	/**
	 * Distance is shown after moving the decimal point three places left as kilometres, so 2500
	 * displays as 2.50.
	 */
	BigDecimal calorie = new BigDecimal(0);
	BigDecimal distance = new BigDecimal(0);

	private EventingActivity.LocationDataReceiver locationReceiver = null;

	// 是否首次定位
	boolean firstFix = true;

	/**
	 * Shared by the location error and stop dialogs; onClick(DialogInterface) matches by identity,
	 * so only the most recently created dialog is recognised here.
	 */
	MessageDialog dialog = null;
	private MessageDialog exitDialog = null;

	// 存放轨迹点坐标
	List<LatLng> trackPoints = new ArrayList<LatLng>();

	/**
	 * A private copy of the last recorded fix, never an alias of currentLocation, so heading
	 * comparisons see two different readings.
	 */
	private BDLocation lastLocation;
	/**
	 * Separate from firstFix: this flag marks the first recorded track point, while firstFix only
	 * controls centring the map on the first broadcast.
	 */
	private boolean firstLocation = true;

	/**
	 * Used only by showStartMarker; drawSavedTrack and onLocationUpdate load their own local icons
	 * instead.
	 */
	private BitmapDescriptor startIcon = BitmapDescriptorFactory
	.fromResource(R.drawable.start_point);

	EventSignInAdapter lineAdapter;

	/**
	 * Restored from cache, fed into the calorie calculation, and saved again in onDestroy.
	 */
	long countTime;

	/**
	 * Set once, on the first accepted fix, and then passed as the reference point to every
	 * distance update.
	 */
	BDLocation trackStartLocation;

	/**
	 * Its size selects the sign-in mode in checkSignIns.
	 */
	List<EventSignIn> signIns = new ArrayList<EventSignIn>();
	EventSignIn currentSignIn;
	Handler handler = new Handler();
	/**
	 * Posted once with a 1000 ms delay in onCreate and removed in onDestroy.
	 */
	Runnable updateTask = new EventTimerTask(this);
	/**
	 * Registered in onCreate around the event coordinates and removed when a dialog's button 0 is
	 * pressed or the activity is destroyed.
	 */
	EventNotifyListener notifyListener;
	int state;

	Line currentLine;
	/**
	 * Start from the event coordinates, then follow the device while the event time state is "1";
	 * the locate button and showStartMarker read these.
	 */
	double latitude;
	double longitude;

	/**
	 * Obtained at the end of downloadWelcomeImage, so showNotification only works after that
	 * setup.
	 */
	private NotificationManager notificationManager;

	/**
	 * Copies nine fields one by one instead of sharing the reference; if lastLocation pointed at
	 * currentLocation, every heading difference would be zero and no later point would ever be
	 * recorded.
	 */
	private void copyLocation(BDLocation target, BDLocation source) {
		target.setTime(source.getTime());
		target.setLatitude(source.getLatitude());
		target.setLongitude(source.getLongitude());
		target.setDirection(source.getDirection());
		target.setAddrStr(source.getAddrStr());
		target.setSatelliteNumber(source.getSatelliteNumber());
		target.setRadius(source.getRadius());
		target.setSpeed(source.getSpeed());
		target.setLocType(source.getLocType());
	}

	/**
	 * Always posts with id 0, so a new notification replaces the previous one and onDestroy can
	 * cancel it by the same id.
	 */
	private void showNotification(CharSequence title, CharSequence text) {
		Notification notification = new Notification(
				R.drawable.logo_small_text, title, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000; // 闪光时间，毫秒

		// SINGLE_TOP makes a tap reuse this activity when it is already on top instead of stacking
		// a second copy.
		Intent notificationIntent = new Intent(this, this.getClass());
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(this, title, text, contentIntent);
		// Plain assignment replaces any earlier flags, leaving only auto-cancel, so the
		// notification disappears once tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(0, notification);
	}

	/**
	 * Only reacts to GPS-type fixes; it shows a dialog the user cannot dismiss by cancelling, plus
	 * a system notification with the same text.
	 */
	void showLocationError(BDLocation currentLocation) {
		if (BDLocation.TypeGpsLocation == currentLocation.getLocType()) {
			dialog = MessageDialog.create(this,
					getString(R.string.location_error),
					getString(R.string.location_error_text),
					getString(R.string.ok), this, getString(R.string.cancel),
					this);
			dialog.setCancelable(false);
			dialog.show();
			this.showNotification(getString(R.string.location_error),
					getString(R.string.location_error_text));
		}
	}

	/**
	 * While the event time state is "2" and recording is not finished, only a toast is shown;
	 * otherwise a SignInTask runs with the given mode.
	 */
	private void startRecording(int signInMode) {
		if ("2".equals(event.getTimeState())
				&& (!isFinished)) {
			this
					.showToastMessage(getString(R.string.event_is_not_available));
		} else {
			this.executeTask(new SignInTask(this, signInMode));
		}
	}

	/**
	 * Compares heading only, never position, with lastLocation as the reference; it needs
	 * lastLocation to be non-null. A change from 100 to 108 degrees gives 8 and is rejected, while
	 * 350 to 5 gives an absolute 345 and is accepted.
	 */
	private boolean isMovedSignificantly(BDLocation currentLocation) {
		BigDecimal currentDirection = new BigDecimal(currentLocation
				.getDirection());
		BigDecimal lastDirection = new BigDecimal(lastLocation.getDirection());
		double deltaDirection = currentDirection.subtract(lastDirection)
				.doubleValue();
		return Math.abs(deltaDirection) >= 12;
	}

	/**
	 * Reads the three running totals written by onDestroy; a missing key keeps the zero default.
	 * It must run before downloadWelcomeImage, which displays distance and calorie.
	 */
	private void tryDownloadUpdate() {
		Object cachedCountTime = app.cache.getAsObject(event.getEventId() + "countTime");
		if (cachedCountTime != null) {
			this.countTime = (Long) cachedCountTime;
		}
		Object cachedCalorie = app.cache.getAsObject(event.getEventId() + "calorie");
		if (cachedCalorie != null) {
			this.calorie = (BigDecimal) cachedCalorie;
		}
		Object cachedDistance = app.cache.getAsObject(event.getEventId() + "distance");
		if (cachedDistance != null) {
			this.distance = (BigDecimal) cachedDistance;
		}
	}

	/**
	 * Centres on the latitude and longitude fields, which hold the event coordinates at this
	 * point, and uses z-index 9, so track markers at 15 draw above it.
	 */
	private void showStartMarker() {
		// 绘制起点图标
		LatLng mLatLng = new LatLng(latitude, longitude);

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);

		OverlayOptions oo = new MarkerOptions().position(mLatLng).icon(startIcon)
		.zIndex(9);
		baiduMap.addOverlay(oo);

		baiduMap.setMapStatus(u);
		baiduMap.animateMapStatus(u);
	}

	private HandyTextView stateButton;
	HandyTextView eventNameView;
	private ImageView menuButton;
	ImageView locationButton;
	private ImageView locateButton;

	/**
	 * Requires event to be set already. The right_view image becomes the share icon, but its click
	 * handler opens the sliding menu.
	 */
	private void initViews() {
		stateButton = (HandyTextView) findViewById(R.id.state_button);
		eventNameView = (HandyTextView) findViewById(R.id.title_text);
		menuButton = (ImageView) findViewById(R.id.right_view);
		locationButton = (ImageView) findViewById(R.id.locate_button);
		findViewById(R.id.message_text).setVisibility(View.GONE);
		stateButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		eventNameView.setText(event.getEventName());
		menuButton.setImageResource(R.drawable.share_button_selector);
	}

	private SlidingMenu slidingMenu;
	private HandyTextView normalMapButton;
	private HandyTextView trafficButton;
	private HandyTextView satelliteButton;
	private HandyTextView addressView;
	ListView lineList;
	HandyTextView timeView;
	private HandyTextView navigateButton;
	private HandyTextView routeButton;
	private View containerView;

	/**
	 * Builds a right-side menu from view_map_layers, attached to the content, and wires its
	 * buttons to onClick.
	 */
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setMenu(R.layout.view_map_layers);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		normalMapButton = (HandyTextView) findViewById(R.id.normal_map_button);
		trafficButton = (HandyTextView) findViewById(R.id.traffic_map_button);
		satelliteButton = (HandyTextView) findViewById(R.id.satellite_map_button);
		addressView = (HandyTextView) findViewById(R.id.address_text);
		lineList = (ListView) findViewById(R.id.line_list);
		timeView = (HandyTextView) findViewById(R.id.time_text);
		routeButton = (HandyTextView) findViewById(R.id.route_button);
		navigateButton = (HandyTextView) findViewById(R.id.navigate_button);
		containerView = findViewById(R.id.map_layers_container);
		bottomBar = findViewById(R.id.end_point_panel);

		navigateButton.setVisibility(View.VISIBLE);
		// setCompoundDrawables only draws a drawable that already has bounds, so the bounds are
		// set from its minimum size first.
		Drawable drawable = getResources().getDrawable(
				R.drawable.navigate_event_selector);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
				.getMinimumHeight());
		navigateButton.setCompoundDrawables(null, drawable, null, null);

		bottomBar.setVisibility(View.VISIBLE);
		containerView.setVisibility(View.VISIBLE);
		
		routeButton.setVisibility(View.VISIBLE);
		Drawable routeDrawable = getResources().getDrawable(
				R.drawable.route_event_selector);
		routeDrawable.setBounds(0, 0, routeDrawable.getMinimumWidth(), routeDrawable
				.getMinimumHeight());
		routeButton.setCompoundDrawables(null, routeDrawable, null, null);

		// The two leading spaces only pad the address text.
		this.addressView.setText("  " + event.getAddressNameInfo());

		normalMapButton.setOnClickListener(this);
		trafficButton.setOnClickListener(this);
		satelliteButton.setOnClickListener(this);
		navigateButton.setOnClickListener(this);
		routeButton.setOnClickListener(this);
	}

	/**
	 * Closes the menu and then shows the base class update dialog; the item the user picks comes
	 * back through onItemChosen.
	 */
	private void openSlidingMenu() {
		slidingMenu.showContent();
		showUpdateDialog(this);
		updateDialog.setItemListener(this);
		updateDialog.show();
	}

	/**
	 * Counts of 0, 1 and 2 map to the same sign-in mode; with three or more sign-ins nothing is
	 * started.
	 */
	private void checkSignIns() {
		if (signIns.size() == 0) {
			this.startRecording(0);
		} else if (signIns.size() == 1) {
			this.startRecording(1);
		} else if (signIns.size() == 2) {
			this.startRecording(2);
		}
	}

	private void loadEventData() {
		this.executeTask(new LoadEventTask(this));
	}

	/**
	 * Loads this user's saved points for the event and lineIndex in id order, parses the string
	 * coordinates, and draws a blue line with start and end markers. Nothing is drawn when fewer
	 * than two points exist.
	 */
	private void drawSavedTrack() {
		List<RecordLocation> records = db.findAllByWhere(RecordLocation.class,
				"eventId = " + event.getEventId() + " and lineId = "
						+ lineIndex + " and userId = " + app.currentUser.id,
				"id");
		List<LatLng> points = new ArrayList<LatLng>();

		BitmapDescriptor startIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.end_point);
		BitmapDescriptor endIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.track_end);

		for (RecordLocation record : records) {
			LatLng mLatLng = new LatLng(Double.valueOf(record.getLatitude())
					.doubleValue(), Double
					.valueOf(record.getLongitude()).doubleValue());
			points.add(mLatLng);
		}

		if (points.size() > 1) {
			// 添加轨迹
			OverlayOptions polylineOptions = new PolylineOptions().width(8)
					.points(points).color(Color.BLUE);
			OverlayOptions startPointMarker = new MarkerOptions().position(
					points.get(0)).icon(startIcon).zIndex(15);
			OverlayOptions endPointMarker = new MarkerOptions().position(
					points.get(points.size() - 1)).icon(endIcon).zIndex(15);

			baiduMap.addOverlay(polylineOptions);
			baiduMap.addOverlay(startPointMarker);
			baiduMap.addOverlay(endPointMarker);
		}
	}

	/**
	 * The first call marks the start and always saves a record. Later calls add a two-point
	 * segment and a record only when the heading has changed by at least 12 degrees. lastLocation
	 * moves only when a record is made, so each comparison is against the last recorded point.
	 */
	public void onLocationUpdate(BDLocation currentLocation) {
		RecordLocation record = null;
		if (firstLocation) {
			firstLocation = false;

			// 绘制当前点为轨迹起点
			LatLng startPoint = new LatLng(currentLocation.getLatitude(),
					currentLocation.getLongitude());
			BitmapDescriptor startIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.end_point);
			OverlayOptions startPointMarker = new MarkerOptions().position(
					startPoint).icon(startIcon).zIndex(15);
			baiduMap.addOverlay(startPointMarker);

			record = new RecordLocation(event.getEventId().intValue(), lineId,
					app.currentUser.id.intValue(), String.valueOf(currentLocation
							.getLatitude()), String.valueOf(currentLocation
							.getLongitude()));

			lastLocation = new BDLocation();
			copyLocation(lastLocation, currentLocation);
		} else {
			if (lastLocation != null) {
				if (this.isMovedSignificantly(currentLocation)) {
					// The list is reused, so it is cleared and every overlay is a single segment
					// from the previous point to the new one.
					trackPoints.clear();
					trackPoints.add(new LatLng(lastLocation.getLatitude(),
							lastLocation.getLongitude()));
					trackPoints.add(new LatLng(currentLocation.getLatitude(),
							currentLocation.getLongitude()));
					OverlayOptions polylineOptions = new PolylineOptions()
							.width(8).points(trackPoints).color(Color.BLUE);
					baiduMap.addOverlay(polylineOptions);
					record = new RecordLocation(event.getEventId()
							.intValue(), lineId,
							app.currentUser.id.intValue(), String
									.valueOf(currentLocation.getLatitude()),
							String.valueOf(currentLocation.getLongitude()));

					copyLocation(lastLocation, currentLocation);
				}
			}
		}

		// If saving fails with an SQLiteException, the whole RecordLocation table is cleared and
		// the error is logged, so earlier stored points are lost too.
		if (record != null) {
			try {
				db.save(record);
			} catch (SQLiteException se) {
				clearTable(RecordLocation.class);
				Log.e(TAG, se.getMessage(), se);
			}
		}
	}

	@Override
	public void onItemChosen(int chosenItem) {
		// Keeps the chosen index in the base class field tempInt.
		this.tempInt = chosenItem;
	}

	private HandyTextView zoomInButton;
	private HandyTextView zoomOutButton;
	HandyTextView distanceView;
	HandyTextView stepsView;
	HandyTextView calorieView;
	ImageView stopButton;

	/**
	 * Despite its name, it sets up the statistics views and the map. It creates the MapView in
	 * code, registers the map status, route search, geofence and location broadcast listeners, and
	 * gets the notification manager. For the distance text, 1234.5 becomes 1.2345 and then 1.23
	 * with half-up rounding.
	 */
	protected void downloadWelcomeImage() {
		locateButton = (ImageView) findViewById(R.id.map_location_button);
		zoomInButton = (HandyTextView) findViewById(R.id.zoom_in_button);
		zoomOutButton = (HandyTextView) findViewById(R.id.zoom_out_button);
		stopButton = (ImageView) findViewById(R.id.eventing_stop_button);
		distanceView = (HandyTextView) findViewById(R.id.distance_count_text);
		distanceView.setText(distance.movePointLeft(3).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + this.getString(R.string.kilometers_text));
		stepsView = (HandyTextView) findViewById(R.id.step_count_text);
		calorieView = (HandyTextView) findViewById(R.id.calorie_count_text);
		stepsView.setText("0");
		calorieView.setText(calorie.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + this.getString(R.string.calorie_text));
		mapContainer = (LinearLayout) findViewById(R.id.map_layout);

		MapStatus status = new MapStatus.Builder().target(
				new LatLng(39.904965, 116.327764)).zoom(13.5f).build();
		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomControlsEnabled(false).mapStatus(status);

		mapView = new MapView(this, options);
		mapContainer.addView(mapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);

		// Uses the zoom stored when the screen was last left for this event; otherwise the default
		// of 17 stays.
		if (app.memoryCache.get("zoomLevel_" + event.getEventId()) != null) {
			zoomLevel = (Float)app.memoryCache.get("zoomLevel_" + event.getEventId());
		}
		
		MapStatusUpdate mapUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);

		baiduMap.setMapStatus(mapUpdate);
		// 地图状态改变监听器
		baiduMap.setOnMapStatusChangeListener(new MapZoomChangeListener(this));

		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		

		geofenceClient = new GeofenceClient(getApplicationContext());
		// 设置围栏触发接收器
		geofenceClient.registerGeofenceTriggerListener(new EventingGeofenceListener(this));
		// Listens for the location broadcast action; it is unregistered in onDestroy.
		locationReceiver = new EventingActivity.LocationDataReceiver(
				this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER");
		this.registerReceiver(locationReceiver, filter);

		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * Must run after downloadWelcomeImage, which finds these four views; otherwise they are still
	 * null.
	 */
	protected void downloadCelebrateImages() {
		locateButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
	}

	/**
	 * Only request code 6 is handled. The result code is not checked; success is judged by whether
	 * photoFileName exists under StoragePaths.IMAGE_SUB_DIR.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 6:
			String filePath = StoragePaths.IMAGE_SUB_DIR + photoFileName;
			File file = new File(filePath);
			if (file.exists()) {
				this.showToastMessage(this.getString(R.string.take_photo_ok));
			} else {
				this.showToastMessage(this.getString(R.string.take_photo_error));
			}
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Button 0 on any of these dialogs stops the event location notification before the
		// dialog-specific action runs.
		if (which == 0) {
			locationClient.removeNotifyEvent(notifyListener);
		}
		if (dialog == this.dialog) {
			switch (which) {
			case 0:
				// Button 0 on the location error or stop dialog starts sign-in, with the mode
				// chosen by the number of existing sign-ins.
				this.checkSignIns();
				break;
			default:
				this.dialog.dismiss();
			}
		} else if (dialog == this.exitDialog) {
			switch (which) {
			case 0:
				// Confirming exit stores the zoom so the next visit can restore it.
				app.memoryCache.put("zoomLevel_" + event.getEventId(), zoomLevel);
				this.finishActivity();
				break;
			}
		}
		// Every dialog is dismissed here, whatever button was pressed.
		dialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.map_location_button:
			double latitude = this.latitude;
			double longitude = this.longitude;
			// An exact 0 in either coordinate is treated as no position, and the map is left where
			// it is.
			if ((latitude != 0) && (longitude != 0)) {
				LatLng ll = new LatLng(latitude, longitude);
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				baiduMap.animateMapStatus(u);
			}
			break;
		case R.id.zoom_in_button:
			// Steps of 0.9 up to a limit of 19: from 17 it goes to 17.9, then 18.8; the next step
			// to 19.7 is undone and nothing is applied.
			zoomLevel = zoomLevel + 0.9f;
			if (zoomLevel > 19) {
				zoomLevel = zoomLevel - 0.9f;
				return;
			}
			MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.setMapStatus(u2);
			break;
		case R.id.zoom_out_button:
			zoomLevel = zoomLevel - 0.9f;
			// The same 0.9 step downward, refused once the level would fall below 3.
			if (zoomLevel < 3) {
				zoomLevel = zoomLevel + 0.9f;
				return;
			}
			MapStatusUpdate u1 = MapStatusUpdateFactory.zoomTo(zoomLevel);

			baiduMap.setMapStatus(u1);
			break;
		case R.id.eventing_stop_button:
			// Both variants are stored in dialog, so pressing OK on either leads to checkSignIns.
			if (isFinished) {
				dialog = MessageDialog.create(this,
						getString(R.string.stop_recording),
						getString(R.string.stop_recording_prompt),
						getString(R.string.ok), this, getString(R.string.cancel), this);
			} else {
				dialog = MessageDialog.create(this,
						getString(R.string.warning_text),
						getString(R.string.help_stop_recording_prompt),
						getString(R.string.ok), this, getString(R.string.cancel), this);
			}
			dialog.setCancelable(false);
			dialog.show();
			break;
		case R.id.state_button:
			// Asks for confirmation only while the time state is "1" and recording is allowed;
			// otherwise it saves the zoom and leaves at once.
			if (event.getTimeState().equals("1")
					&& canRecord) {
				exitDialog= MessageDialog.create(this, this.getString(R.string.join_text), this.getString(R.string.stop_show_location_prompt),
						getString(R.string.ok), this, getString(R.string.cancel), this);
				exitDialog.show();
			} else {
				app.memoryCache.put("zoomLevel_" + event.getEventId(), zoomLevel);
				this.finishActivity();
			}
			break;
		case R.id.right_view:
			slidingMenu.showMenu();
			break;
		case R.id.locate_button:
			showLocationDialog(this.currentLocation, this);
			break;
		case R.id.normal_map_button:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			slidingMenu.showContent();
			break;
		case R.id.traffic_map_button:
			if (trafficEnabled) {
				baiduMap.setTrafficEnabled(false);
				trafficEnabled = false;
			} else {
				baiduMap.setTrafficEnabled(true);
				trafficEnabled = true;
			}
			slidingMenu.showContent();
			break;
		case R.id.satellite_map_button:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			slidingMenu.showContent();
			break;
		case R.id.navigate_button:
			// The photo result comes back in onActivityResult.
			takePhoto();
			break;
		case R.id.route_button:
			openSlidingMenu();
			break;
		}
	}

	/**
	 * The setup order matters: event must be set first, the totals restored before the views show
	 * them, the map created before it is cleared and drawn on, and listeners attached after their
	 * views are found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.startLocation();
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eventing);
		locationClient = ((BaseApplication) getApplication()).locationClient;
		// After a restart, event and currentLine come from the saved state; otherwise they come
		// from the launching intent.
		if (null != savedInstanceState) {
			this.onRestoreInstanceState(savedInstanceState);
		} else {
			if ((getIntent() != null)
					&& (getIntent().getExtras() != null)
					&& (getIntent().getExtras().getSerializable("event") != null)) {
				this.event = (Event) getIntent().getExtras().getSerializable(
						"event");
				this.currentLine = (Line)getIntent().getExtras().getSerializable("line");
				this.latitude = event.getLatitude();
				this.longitude = event.getLongitude();
			} else {
				this.finish();
			}
		}
		notifyListener = new EventNotifyListener();
		notifyListener.activity = this;
		// Watches for the device coming within radius 150 of the event coordinates, given in the
		// bd09ll coordinate type.
		notifyListener.SetNotifyLocation(event.getLatitude(), event.getLongitude(), 150, "bd09ll");
		locationClient.registerNotify(notifyListener);
		this.checkGpsEnabled();
		this.tryDownloadUpdate();
		this.initViews();
		this.downloadWelcomeImage();
		this.downloadCelebrateImages();
		this.initSlidingMenu();
		baiduMap.clear();
		this.showStartMarker();
		this.handler.postDelayed(this.updateTask, 1000L);
		// The stop button starts hidden.
		this.stopButton.setVisibility(View.GONE);
		this.loadEventData();
		this.drawSavedTrack();
	}

	@Override
	protected void onDestroy() {
		// Exceptions in this block are swallowed, so the receiver, route search and cache writes
		// below still run.
		try {
			notificationManager.cancel(0);
			locationClient.removeNotifyEvent(notifyListener);
			mapView.onDestroy();
			// With mapView null, any broadcast still arriving is ignored by LocationDataReceiver.
			mapView = null;
			handler.removeCallbacks(updateTask);
		} catch (Exception e) {
		}

		if (this.locationReceiver != null) {
			unregisterReceiver(this.locationReceiver);
		}
		routePlanSearch.destroy();
		// Saves the running totals under event-id keys for tryDownloadUpdate to restore next time.
		this.app.cache.put(this.event.getEventId() + "countTime", this.countTime);
		this.app.cache.put(this.event.getEventId() + "calorie", this.calorie);
		this.app.cache.put(this.event.getEventId() + "distance", this.distance);
		super.onDestroy();
	}

	/**
	 * Driving results are ignored; only walking results draw a route.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A null result or any error shows a toast. An ambiguous address then shows a second toast
		// with the suggestions.
		if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
			this.showToastMessage(this.getString(R.string.no_geo_info));
		}
		if (result == null) {
			return;
		}
		// 检索有歧义
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			showToastMessage(this.getString(R.string.no_geo_info)
					+ result.getSuggestAddrInfo());
			return;
		}

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			EventingRouteOverlay overlay = new EventingRouteOverlay(this,
					baiduMap);
			// Only the first walking route line is drawn.
			WalkingRouteLine line = result.getRouteLines().get(0);
			overlay.setData(line);
			overlay.addToMap();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. With recording allowed it asks via exitDialog, without the time
		// state check the state button uses; otherwise it saves the zoom and leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (canRecord) {
				exitDialog = MessageDialog.create(this, this
						.getString(R.string.join_text), this
						.getString(R.string.stop_show_location_prompt),
						getString(R.string.ok), this, getString(R.string.cancel),
						this);
				exitDialog.show();
			} else {
				app.memoryCache.put("zoomLevel_" + this.event.getEventId(), zoomLevel);
				this.finishActivity();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Forwards the lifecycle call to the MapView, as the Baidu map view expects.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The keys "event" and "mLine" must match those written in onSaveInstanceState.
		this.event = ((Event) savedInstanceState.getSerializable("event"));
		this.currentLine = (Line) savedInstanceState.getSerializable("mLine");
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("event", this.event);
		outState.putSerializable("mLine", this.currentLine);
	}

	/**
	 * Turns location broadcasts into map updates. It fills currentLocation from the extras,
	 * updates the GPS icon and the my-location overlay, centres on the first fix, and passes
	 * qualifying fixes to onLocationUpdate along with the distance and calorie totals.
	 */
	public class LocationDataReceiver extends BroadcastReceiver {
		final EventingActivity activity;
		public LocationDataReceiver(EventingActivity eventingActivity) {
			this.activity = eventingActivity;
		}
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Broadcasts are ignored once onDestroy has cleared mapView.
			if (activity.mapView != null) {
				Bundle bundle = intent.getExtras();
				activity.currentLocation.setTime(bundle.getString("time"));
				activity.currentLocation.setLatitude(bundle.getDouble("latitude"));
				activity.currentLocation.setLongitude(bundle.getDouble("longitude"));
				activity.currentLocation.setDirection(bundle.getFloat("direction"));
				activity.currentLocation.setAddrStr(bundle.getString("addr"));
				activity.currentLocation.setSatelliteNumber(bundle.getInt("satellite"));
				activity.currentLocation.setRadius(bundle.getFloat("radius"));
				activity.currentLocation.setSpeed(bundle.getFloat("speed"));
				activity.currentLocation.setLocType(bundle.getInt("locType"));
	
				// GPS fixes with a radius of 20 or less show the selected icon, so 15 shows it and
				// 35 does not; any non-GPS fix shows the uncertain icon.
				if (BDLocation.TypeGpsLocation == activity.currentLocation.getLocType()) {
					if (activity.currentLocation.getRadius() <= 20f) {
						activity.locationButton
						.setImageResource(R.drawable.gps_selected);
					} else {
						activity.locationButton
						.setImageResource(R.drawable.gps_not_selected);
					}
				} else {
					activity.locationButton
					.setImageResource(R.drawable.gps_not_sure);
				}
	
				// 构造定位数据
				MyLocationConfiguration config = new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, null);
				activity.baiduMap.setMyLocationConfigeration(config);
	
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(activity.currentLocation.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(activity.currentLocation.getDirection())
				.latitude(activity.currentLocation.getLatitude())
				.longitude(activity.currentLocation.getLongitude()).build();
	
				activity.baiduMap.setMyLocationData(locData);
				if (activity.firstFix) {
					activity.firstFix = false;
					LatLng ll = new LatLng(
							activity.currentLocation.getLatitude(),
							activity.currentLocation.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(ll);
					activity.baiduMap.animateMapStatus(u);
				}
				// Only while the time state is "1" does the locate target follow the device.
				if (activity.event.getTimeState().equals("1")) {
					activity.latitude = activity.currentLocation.getLatitude();
					activity.longitude = activity.currentLocation.getLongitude();
				}
				// A point is recorded only with recording allowed, a GPS fix, speed and direction
				// above 0, a non-blank time, and a radius of 20 or less.
				if (activity.canRecord
						&& BDLocation.TypeGpsLocation == activity.currentLocation.getLocType()) {
					// 行进速度大于0且行进方向大于0，才随着移动而画线
					if ((activity.currentLocation.getSpeed() > 0)
							&& (activity.currentLocation.getDirection() > 0)) {
						if ((activity.currentLocation.getTime() == null)
								|| "".equals(activity.currentLocation.getTime().trim())) {
						} else {
							if (activity.currentLocation.getRadius() <= 20f) {
								activity.onLocationUpdate(activity.currentLocation);
								// The first accepted fix becomes the fixed reference point for
								// distance.
								if (activity.trackStartLocation == null) {
									activity.trackStartLocation = new BDLocation();
									CommonUtils.copyLocation(activity.trackStartLocation,
											activity.currentLocation);
								}
	
								// CommonUtils.addDistance gets the start fix, the current fix and
								// the running total, and its result replaces distance.
								activity.distance = CommonUtils.addDistance(
										activity.trackStartLocation, activity.currentLocation,
										activity.distance);
								activity.distanceView.setText(activity.distance.movePointLeft(3).setScale(2, BigDecimal.ROUND_HALF_UP)
										+ activity.getString(R.string.kilometers_text));
								// Calories are recomputed from the elapsed count time, the total
								// distance and the current user's weight.
								activity.calorie = CommonUtils.calculateCost(
										activity.countTime, activity.distance,
										activity.app.currentUser.weight);
								activity.calorieView.setText(activity.calorie.toString()
										+ activity.getString(R.string.calorie_text));
	
							}
						}
					}
				}
			}
		}
	}
}
