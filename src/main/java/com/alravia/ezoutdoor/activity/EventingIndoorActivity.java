/*
 * Shows a Baidu map around an event's sign-in place and lets the user sign in once they are within
 * 150 metres of it. onCreate reads the event, builds the map and listeners, centres on the event,
 * places a marker there and loads existing sign-ins. The number of entries in signInList then
 * picks the phase passed to IndoorSignInTask. The broadcast receiver fills myLocation and
 * eventLatitude/eventLongitude, while the sign-in checks read app.location. The map view,
 * receiver, notify listener and countdown runnable are all released in onDestroy.
 */
package com.alravia.ezoutdoor.activity;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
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
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EventingIndoorActivity extends BaseActivity implements DialogInterface.OnClickListener,
		View.OnClickListener, OnGetRoutePlanResultListener, ItemChoiceListener {
	static final String TAG = EventingIndoorActivity.class.getName();

	/**
	 * Created in downloadWelcomeImage and set to null in onDestroy; the receiver treats null as
	 * torn down.
	 */
	MapView mapView = null;
	private RoutePlanSearch routeSearch = null;
	public GeofenceClient geofenceClient = null;
	LocationClient locationClient = null;

	private boolean trafficEnabled = false;
	private SlidingMenu slidingMenu;
	private HandyTextView btnNormalMap;
	private HandyTextView btnTraffic;
	private HandyTextView btnSatelliteMap;
	private HandyTextView tvAddress;
	ListView menuList;
	HandyTextView tvMenuItem;
	private HandyTextView btnMenuSettings;
	private HandyTextView btnMenuAction;
	private View dividerTop;
	private View dividerBottom;

	private HandyTextView btnBack;
	HandyTextView tvEventName;
	ImageView btnSignInAction;
	private LinearLayout mapContainer;
	private ImageView btnMenu;
	private ImageView btnLocate;
	private HandyTextView btnZoomIn;
	private HandyTextView btnZoomOut;

	private MessageDialog exitDialog = null; // 退出活动时候显示的提示信息
	private boolean isOpen = false;
	/**
	 * Together with time state "1" and useEventLocation, this decides whether leaving the screen
	 * asks for confirmation first.
	 */
	boolean autoMode = true;
	/**
	 * When true, the sign-in button uses phase 1 instead of 0, signing stays possible after the
	 * event time ends, and tryDownloadUpdate centres on eventLatitude/eventLongitude instead of
	 * the event's fixed point.
	 */
	boolean useEventLocation = false;
	/**
	 * Current zoom level; the zoom buttons move it in steps of 0.9 and keep it between 3 and 19.
	 */
	float zoomLevel = 14f;
	private NotificationManager notificationManager;

	/**
	 * Shared with the receiver, which overwrites it on each broadcast for the current user.
	 */
	BDLocation myLocation = new BDLocation();
	private EventingIndoorActivity$LocationDataReceiver locationReceiver = null; // 这里从后台传过来的我的位置会接收到
	MessageDialog confirmDialog = null;

	/**
	 * Incremented once for each walking route drawn.
	 */
	int routeCount = 0;
	int retryCount = 0;
	/**
	 * These start as the event's coordinates; while the time state is "1", the receiver replaces
	 * them with the user's position.
	 */
	double eventLatitude;
	double eventLongitude;

	/**
	 * Set by animateToCurrentLocation; while it is true, the receiver pushes each position to the
	 * map's location layer.
	 */
	boolean isCentered;
	/**
	 * Set by tryDownloadUpdate; onCreate places the event marker at this point.
	 */
	LatLng currentPosition;

	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.overlay_secondary);

	EventSignIn signIn;
	/**
	 * Its size (0, 1 or 2) picks the sign-in phase in checkSignInCount.
	 */
	List<EventSignIn> signInList = new ArrayList<EventSignIn>();
	EventSignInAdapter adapter;
	Handler handler = new Handler();
	/**
	 * Posted 1 second after onCreate and removed in onDestroy.
	 */
	Runnable delayRunnable = new CountdownRunnable(this);
	IndoorNotifyListener notifyListener;
	private ArrayList<Marker> routeMarkers = new ArrayList<Marker>();
	List<LatLng> routePoints = new ArrayList<LatLng>();

	/**
	 * Restores only the event and the open flag; onCreate also calls this directly when a saved
	 * state exists.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		event = (Event) savedInstanceState.getSerializable("event");
		isOpen = savedInstanceState.getBoolean("isOpen");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("event", event);
		outState.putSerializable("isOpen", isOpen);
	}

	/**
	 * called upon launching the activity for the first time.
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLocation();
		// requestWindowFeature has to run before setContentView, otherwise Android rejects the
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_event_indoor);
		locationClient = ((BaseApplication) getApplication()).locationClient;
		// A saved state takes priority over the launching intent; when neither carries an event,
		// the screen finishes.
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		} else {
			if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("event") != null) {
				event = (Event) getIntent().getExtras().getSerializable("event");
				isOpen = getIntent().getExtras().getBoolean("isOpen");
				eventLatitude = event.getLatitude();
				eventLongitude = event.getLongitude();
			} else {
				finish();
			}
		}

		notifyListener = new IndoorNotifyListener();
		notifyListener.activity = this;
		// Notifies within 150 metres of the event, the same radius checked on the sign-in button;
		// the coordinates are in bd09ll.
		notifyListener.SetNotifyLocation(event.getLatitude(), event.getLongitude(), 150, "bd09ll");
		locationClient.registerNotify(notifyListener);
		// The order matters: initTopBar needs event, downloadWelcomeImage creates mapView and
		// baiduMap and finds the buttons that downloadCelebrateImages wires up, and baiduMap must
		// exist before clear and tryDownloadUpdate.
		initTopBar();
		downloadWelcomeImage();
		downloadCelebrateImages();
		initSlidingMenu();

		/**
		 * 清除所有图层
		 */
		baiduMap.clear();

		// tryDownloadUpdate sets currentPosition, which the marker added below needs.
		tryDownloadUpdate();
		handler.postDelayed(delayRunnable, 1000);
		// Ended events hide the sign-in button.
		if (CommonUtils.isEventEnded(event)) {
			btnSignInAction.setVisibility(View.GONE);
		}

		MarkerOptions ooA = new MarkerOptions().position(currentPosition).icon(markerIcon).zIndex(9);
		baiduMap.addOverlay(ooA);

		fetchSignIns();
	}

	private void fetchSignIns() {
		IndoorLoadTask indoorListTask = new IndoorLoadTask(this);
		executeTask(indoorListTask);
	}

	/**
	 * Finds the map buttons, creates a MapView without zoom controls at a fixed starting target
	 * and attaches it to map_container. It then sets up the status, route, geofence and
	 * location-broadcast listeners.
	 */
	protected void downloadWelcomeImage() {
		btnLocate = (ImageView) findViewById(R.id.btn_locate);
		btnSignInAction = (ImageView) findViewById(R.id.btn_sign_in_action);
		btnZoomIn = (HandyTextView) findViewById(R.id.btn_zoom_in);
		btnZoomOut = (HandyTextView) findViewById(R.id.btn_zoom_out);
		mapContainer = (LinearLayout) findViewById(R.id.map_container);
		MapStatus mapStatus = new MapStatus.Builder().target(new LatLng(39.904965, 116.327764)).zoom(13.5f).build();
		BaiduMapOptions bmo = new BaiduMapOptions();
		bmo.zoomControlsEnabled(false).mapStatus(mapStatus);
		mapView = new MapView(this, bmo);

		// add map view to linear layout
		mapContainer.addView(mapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		
		// Replaces the builder's 13.5 with zoomLevel so the zoom buttons step from the level
		// actually shown.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(msu);

		// setListeners
		baiduMap.setOnMapStatusChangeListener(new IndoorMapStatusListener(this));
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);

		geofenceClient = new GeofenceClient(getApplicationContext());
		geofenceClient.registerGeofenceTriggerListener(new IndoorGeofenceListener(this));
		
		// 使用广播接收方式获得后台传来的位置信息
		locationReceiver = new EventingIndoorActivity$LocationDataReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER");
		this.registerReceiver(locationReceiver, filter);

		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE); // Notification要用到的
	}

	/**
	 * Must run after downloadWelcomeImage, which finds these views.
	 */
	protected void downloadCelebrateImages() {
		btnLocate.setOnClickListener(this);
		btnSignInAction.setOnClickListener(this);
		btnZoomIn.setOnClickListener(this);
		btnZoomOut.setOnClickListener(this);
	}

	private void initTopBar() {
		btnBack = (HandyTextView) findViewById(R.id.btn_back);
		tvEventName = (HandyTextView) findViewById(R.id.tv_event_name);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		btnBack.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		tvEventName.setText(event.getEventName());
		btnMenu.setImageResource(R.drawable.leftmenu);
	}

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setMenu(R.layout.menu_right);
		slidingMenu.setBehindOffsetRes(R.dimen.right_menu_width);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		btnNormalMap = (HandyTextView) findViewById(R.id.btn_normal_map);
		btnTraffic = (HandyTextView) findViewById(R.id.btn_traffic);
		btnSatelliteMap = (HandyTextView) findViewById(R.id.btn_satellite_map);
		tvAddress = (HandyTextView) findViewById(R.id.tv_address);
		menuList = (ListView) findViewById(R.id.lv_menu_list);
		tvMenuItem = (HandyTextView) findViewById(R.id.tv_menu_item);
		btnMenuSettings = (HandyTextView) findViewById(R.id.btn_menu_settings);
		btnMenuAction = (HandyTextView) findViewById(R.id.btn_menu_action);
		dividerTop = (View) findViewById(R.id.divider_top);
		dividerBottom = (View) findViewById(R.id.divider_bottom);
		btnMenuAction.setVisibility(View.VISIBLE);
		Drawable drawable = this.getResources().getDrawable(R.drawable.sign_in);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btnMenuAction.setCompoundDrawables(null, drawable, null, null);
		dividerBottom.setVisibility(View.VISIBLE);
		dividerTop.setVisibility(View.VISIBLE);
		btnMenuSettings.setVisibility(View.VISIBLE);
		Drawable settingsDrawable = getResources().getDrawable(R.drawable.settings);
		settingsDrawable.setBounds(0, 0, settingsDrawable.getMinimumWidth(), settingsDrawable.getMinimumHeight());
		btnMenuSettings.setCompoundDrawables(null, settingsDrawable, null, null);
		tvAddress.setText("  " + event.getAddressNameInfo());
		btnNormalMap.setOnClickListener(this);
		btnTraffic.setOnClickListener(this);
		btnSatelliteMap.setOnClickListener(this);
		btnMenuAction.setOnClickListener(this);
		btnMenuSettings.setOnClickListener(this);
	}
	
	/**
	 * Centres on app.location and sets isCentered, so later broadcasts also update the location
	 * layer.
	 */
	final void animateToCurrentLocation() {
		isCentered = true;
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(app.location.latitude,
				app.location.longitude));
		baiduMap.animateMapStatus(msu);
	}

	/**
	 * 把地图中心移到活动地点，使用动态位置时移到记录的位置。
	 */
	private void tryDownloadUpdate() {
		// With useEventLocation false, the fixed event point is used; otherwise the tracked
		// eventLatitude/eventLongitude, which follow the user while the time state is "1".
		if (!useEventLocation) {
			currentPosition = new LatLng(event.getLatitude(), event.getLongitude());
		} else {
			currentPosition = new LatLng(this.eventLatitude, this.eventLongitude);
		}
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(currentPosition);
		baiduMap.setMapStatus(msu);
		baiduMap.animateMapStatus(msu);
	}

	/**
	 * Closes the sliding menu and opens the base class's updateDialog; the chosen item comes back
	 * through onItemChosen.
	 */
	private void showSideMenu() {
		slidingMenu.showContent();
		showUpdateDialog(this);
		updateDialog.setItemListener(this);
		updateDialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A button index of 0 on any dialog stops the event-area notifications before the
		// dialog-specific handling below.
		if (which == 0) {
			this.locationClient.removeNotifyEvent(this.notifyListener);
		}
		// On the end-of-event confirm dialog, 0 continues to the sign-in phase choice.
		if (dialog == this.confirmDialog) {
			switch (which) {
			case 0:
				this.checkSignInCount();
				break;
			default:
				this.confirmDialog.dismiss();
			}
		} else if (dialog == this.exitDialog) {
			switch (which) {
			case 0:
				this.finishActivity();
				break;
			default: // 取消按钮，就继续走下面的对话框关闭
				break;
			}
		}
		// The dialog is dismissed in every case, including after finishActivity.
		dialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same rule as the back button in onClick: only a session with time state "1", auto
			// mode and the event location asks before leaving.
			if (this.event.getTimeState().equals("1") && this.autoMode && this.useEventLocation) {
				exitDialog = MessageDialog.create(this, getString(R.string.text_do_you_want_to_locate_for_signin),
						getString(R.string.text_located_can_comments), getString(R.string.text_dialog_ok), this,
						getString(R.string.text_dialog_cancel), this);
				exitDialog.show();
			} else {
				this.finishActivity();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startSignInStep(int phase) {
		// Time state "2" blocks sign-in unless useEventLocation is set.
		if ("2".equals(event.getTimeState()) && !useEventLocation) {
			showToastMessage(this.getString(R.string.text_event_time_is_over_cannot_sign_in));
		} else {
			IndoorSignInTask indoorSignInTask = new IndoorSignInTask(this, phase);
			executeTask(indoorSignInTask);
		}
	}

	/**
	 * Counts 0, 1 and 2 map to phases 0, 1 and 2; three or more sign-ins start nothing.
	 */
	private void checkSignInCount() {
		if (signInList.size() == 0) {
			startSignInStep(0);
		} else if (signInList.size() == 1) {
			startSignInStep(1);
		} else if (signInList.size() == 2) {
			startSignInStep(2);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_normal_map:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			slidingMenu.showContent();
			break;
		case R.id.btn_traffic:
			if (trafficEnabled) {
				baiduMap.setTrafficEnabled(false);
				trafficEnabled = false;
			} else {
				baiduMap.setTrafficEnabled(true);
				trafficEnabled = true;
			}
			slidingMenu.showContent();
			break;
		case R.id.btn_satellite_map:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			slidingMenu.showContent();
			break;
		case R.id.btn_sign_in_action:
			// An event that is not open and has eventRegistered equal to 1 cannot be signed.
			if (!isOpen && this.event.getEventRegistered() == 1) {
				showToastMessage(getString(R.string.text_cannot_sign_for_unregister));
				break;
			}
			// sub is the time left until the start, in the unit of getNowTimestamp. For example,
			// 600 left exceeds 300 and shows the remaining duration, while a negative sub (already
			// started) passes.
			long now = CommonUtils.getNowTimestamp();
			long sub = this.event.getEventStartTime() - now;
			if (sub > 300) { // 活动开始前5分钟可以签到
				showToastMessage(getString(R.string.text_cannot_sign_in_before_event_start)
						+ CommonUtils.formatChineseDuration(sub));
				break;
			}
			// Farther than 150 metres from the event: the user is prompted and the map centres on
			// them.
			if (DistanceUtil.getDistance(new LatLng(app.location.latitude, app.location.longitude), new LatLng(
					event.getLatitude(), event.getLongitude())) > 150) {
				showToastMessage(this.getString(R.string.text_prompt_go_to_sign_place));
				animateToCurrentLocation();
			} else {
				if (CommonUtils.isEventEnded(this.event)) { // 一键签到，点击后提示活动将要结束
					// After the end, only useEventLocation sessions get a non-cancelable
					// last-chance dialog, whose OK goes through checkSignInCount.
					if (this.useEventLocation) {
						this.confirmDialog = MessageDialog.create(this,
								getString(R.string.text_event_will_end_do_you_want_to_signin),
								getString(R.string.text_last_chance), getString(R.string.text_dialog_ok), this,
								getString(R.string.text_dialog_cancel), this);
						this.confirmDialog.setCancelable(false);
						this.confirmDialog.show();
					} else {
						showToastMessage(this.getString(R.string.text_event_time_is_over_cannot_sign_in));
					}
				} else {
					// Before the end, event-location sessions start at phase 1 and others at phase
					// 0.
					if (this.useEventLocation) {
						startSignInStep(1);
					} else {
						startSignInStep(0);
					}
				}
			}
			break;
		case R.id.btn_back:
			// 活动还没结束时候的进入时候的签到演示状态，用户离开时要给询问，是否参与签到
			if (this.event.getTimeState().equals("1") && this.autoMode && this.useEventLocation) {
				exitDialog = MessageDialog.create(this, getString(R.string.text_do_you_want_to_locate_for_signin),
						getString(R.string.text_located_can_comments), getString(R.string.text_dialog_ok), this,
						getString(R.string.text_dialog_cancel), this);
				exitDialog.show();
			} else {
				this.finishActivity();
			}
			break;
		case R.id.btn_menu:
			slidingMenu.showMenu();
			break;
		case R.id.btn_zoom_out:
			// From 14, four presses give 10.4; any press that would take the level below 3 is
			// undone, so the map stays at the last valid level.
			zoomLevel -= 0.9f;
			if (zoomLevel < 3f) {
				zoomLevel += 0.9f;
				break;
			}
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.setMapStatus(msu);
			break;
		case R.id.btn_zoom_in:
			// From 14, five presses reach 18.5; a sixth would give 19.4, which is over 19, so it
			// is reverted.
			zoomLevel += 0.9f;
			if (zoomLevel > 19f) {
				zoomLevel -= 0.9f;
				break;
			}
			msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.setMapStatus(msu);
			break;
		case R.id.btn_menu_settings:
			showSideMenu();
			break;
		case R.id.btn_locate:
			// The locate button recentres on the event point, not on the user.
			tryDownloadUpdate();
			break;
		case R.id.btn_menu_action:
			takePhoto();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 6:
			// Request code 6 only checks whether the file named by photoFileName exists under the
			// image directory and reports the result.
			String fullFilePath = StoragePaths.IMAGE_SUB_DIR + this.photoFileName;
			File photoFile = new File(fullFilePath);
			if (!photoFile.exists()) {
				showToastMessage(this.getString(R.string.text_file_not_created));
			} else {
				showToastMessage(this.getString(R.string.text_photo_taken_for_sign));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Draws the first returned walking route and zooms the map to fit it.
		WalkingRouteOverlay overlay = new IndoorRouteOverlay(this, baiduMap);
		overlay.setData(result.getRouteLines().get(0));
		overlay.addToMap();
		overlay.zoomToSpan();
		this.routeCount++;
	}

	@Override
	public void onItemChosen(int tempInt) {
		// Keeps the choice made in updateDialog in the base class's tempInt.
		this.tempInt = tempInt;
	}

	@Override
	protected void onPause() {
		mapView.onPause(); // 在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume(); // 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Exceptions here are swallowed, so the receiver is still unregistered and the route
		// search destroyed below.
		try {
			this.notificationManager.cancel(0);
			this.locationClient.removeNotifyEvent(notifyListener);
			mapView.onDestroy(); // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
			mapView = null;
			handler.removeCallbacks(delayRunnable);
		} catch (Exception e) {
		}
		if (this.locationReceiver != null) {
			this.unregisterReceiver(this.locationReceiver);
		}
		routeSearch.destroy();
		super.onDestroy();
	}

}
