/*
 * Shows one event on a Baidu map and lets the user look around it before starting. The map shows
 * the event marker, the user's recorded track and cached time, calorie and distance totals.
 * onCreate reads the event from saved state or extras, then builds the views, map and search
 * clients, registers the location receiver and starts a one-second timer. Zoom, map type, traffic,
 * POI search and route planning run from onClick, and the search callbacks draw their results as
 * overlays. The start button checks the event state, start time and distance to the event before
 * handing the event to EventingActivity. onDestroy releases the map, search clients, timer and
 * receiver.
 */
package com.alravia.ezoutdoor.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.EventSignInAdapter;
import com.alravia.ezoutdoor.dialog.ItemChoiceListener;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Line;
import com.alravia.ezoutdoor.model.LinePoint;
import com.alravia.ezoutdoor.model.RecordLocation;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EventInActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetRoutePlanResultListener, ItemChoiceListener {

	static final String TAG = EventInActivity.class.getName();

	ListView routeListView;

	/**
	 * Stays null until the map is created in downloadWelcomeImage, and is set back to null in
	 * onDestroy; the location receiver relies on that null to ignore late broadcasts.
	 */
	MapView mapView = null;
	// 搜索
	PoiSearch poiSearch = null;
	private RoutePlanSearch routeSearch = null;
	GeoCoder geoCoder = null;
	/**
	 * Defaults to 17 but is replaced by the per-event value kept in memoryCache; onClick keeps it
	 * between 3 and 19.
	 */
	float zoomLevel = 17;

	private SlidingMenu slidingMenu;
	private HandyTextView menuFirstText;
	private HandyTextView menuItemOne;
	private HandyTextView menuItemTwo;
	private HandyTextView menuItemThree;
	private HandyTextView addressText;
	private HandyTextView eventPatternText;

	private HandyTextView menuSecondText;
	private Bundle extras;

	/**
	 * Copied from the "isOpen" extra or saved state; the start button checks it before allowing a
	 * start.
	 */
	private boolean eventOpen = true;

	private LinearLayout mapContainer;

	private ImageView locateButton;
	private ImageView menuButton;
	private HandyTextView zoomInButton;
	private HandyTextView zoomOutButton;

	private HandyTextView distanceText;

	private HandyTextView timeText;
	private HandyTextView calorieText;

	ImageView locationIcon;

	private ImageView searchPanelIcon;
	private ImageView routePanelIcon;

	private ClearEditText cityEditText;
	private AutoCompleteTextView keywordEditText;

	private LinearLayout searchPanel;
	private LinearLayout routePanel;

	private ClearEditText startEditText;
	private ClearEditText endEditText;

	HandyTextView menuRouteText;
	ImageView startButton;

	private HandyTextView topLeftText;
	HandyTextView titleText;

	/**
	 * Set only by enableLocationFollow; while true, the receiver moves the my-location marker with
	 * each broadcast.
	 */
	boolean followLocation;
	private String cityName;
	/**
	 * Shared with the location receiver, which overwrites its fields in place. It starts as an
	 * empty object rather than null, so the receiver's guard passes from the first broadcast.
	 */
	BDLocation currentLocation = new BDLocation();
	private String currentAddress = "";

	private boolean searchPanelVisible;
	private boolean routePanelVisible;

	private LatLng startPoint = null;
	private LatLng endPoint = null;

	/**
	 * pointIndex, pointCount and walkingGuide drive the segment-by-segment walking search in
	 * onGetWalkingRouteResult.
	 */
	int pointIndex = 0;
	int pointCount = 0;
	boolean walkingGuide = false;

	private Line line;
	EventSignInAdapter routeAdapter;

	private boolean trafficEnabled = false;

	/**
	 * When true, the start button skips the 150 m distance check.
	 */
	boolean skipLocationCheck = false;

	private EventInActivity$LocationDataReceiver locationReceiver = null;

	/**
	 * 活动地点标记
	 */
	private BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_markc);

	/**
	 * refreshTask is first posted one second after onCreate and removed in onDestroy so it cannot
	 * run against a destroyed activity.
	 */
	Handler handler = new Handler();
	Runnable refreshTask = new EventTimerRunnable(this);

	/**
	 * Fills the three stat labels from the app cache using keys built from the event id plus a
	 * suffix, e.g. event id 42 reads "42countTime", "42calorie" and "42distance". Any missing
	 * entry shows "0" with its unit. A present entry must be a Long for time and a BigDecimal for
	 * the others, or the cast throws ClassCastException.
	 */
	private void tryDownloadUpdate() {

		Object cacheTime = app.cache.getAsObject(event.getEventId() + "countTime");
		if (cacheTime != null) {

			String timeFormatted = CommonUtils
					.formatChineseDuration((Long) cacheTime);
			timeText.setText(timeFormatted);
		} else {
			timeText.setText("0" + getString(R.string.minute));
		}

		Object cacheCalorie = app.cache.getAsObject(event.getEventId() + "calorie");
		if (cacheCalorie != null) {

			calorieText.setText((((BigDecimal) cacheCalorie).toString())
					+ getString(R.string.calorie_unit));
		} else {
			calorieText.setText("0" + getString(R.string.calorie_unit));
		}
		Object cacheDistance = app.cache.getAsObject(event.getEventId() + "distance");
		if (cacheDistance != null) {

			distanceText.setText((((BigDecimal) cacheDistance).toString())

					+ getString(R.string.km));
		} else {
			distanceText.setText("0" + getString(R.string.km));
		}

	}

	/**
	 * 绘制轨迹
	 */
	private void drawTrackLine() {

		// Ordering by id keeps the points in recorded order, so the polyline follows the path as
		// it was walked.
		List<RecordLocation> hisLocations = db.findAllByWhere(
				RecordLocation.class, "eventId = " + event.getEventId()
						+ " and lineId = 0 and userId = " + app.currentUser.id, "id");
		List<LatLng> pointList = new ArrayList<LatLng>();

		BitmapDescriptor bdStart = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_mark_start);
		BitmapDescriptor bdEnd = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_mark_end);

		for (RecordLocation location : hisLocations) {

			LatLng ll = new LatLng(
					Double.valueOf(location.getLatitude()).doubleValue(),
					Double.valueOf(location.getLongitude()).doubleValue());
			pointList.add(ll);

		}
		// With fewer than two points nothing is drawn, not even the start marker; a single record
		// therefore leaves the map unchanged.
		if (pointList.size() > 1) {

			// 构建轨迹折线的Option对象
			PolylineOptions polylineOpt = new PolylineOptions().width(8)
					.points(pointList).color(Color.BLUE);
			// zIndex 15 keeps the start and end markers above the event marker, which uses 9.
			MarkerOptions startMarkerOptions = new MarkerOptions()
					.position(pointList.get(0)).icon(bdStart)
					.zIndex(15);
			MarkerOptions endMarkerOptions = new MarkerOptions()
					.position(pointList.get(pointList.size()-1)).icon(bdEnd)
					.zIndex(15);

			// 在地图上添加轨迹和起终点标记，用于显示
			baiduMap.addOverlay(polylineOpt);
			baiduMap.addOverlay(startMarkerOptions);
			baiduMap.addOverlay(endMarkerOptions);
		}
	}

	private void initTopBar() {
		topLeftText = (HandyTextView) findViewById(R.id.topLeftText);
		titleText = (HandyTextView) findViewById(R.id.topTitleText);
		menuButton = (ImageView) findViewById(R.id.menu);
		locationIcon = (ImageView) findViewById(R.id.locationIcon);
		topLeftText.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		locationIcon.setOnClickListener(this);

		titleText.setText(event.getEventName());
		menuButton.setImageResource(R.drawable.reporthide);
	}

	/**
	 * Adds a new event marker on each call and moves the camera to the event, first immediately
	 * and then as an animation.
	 */
	private void showEventLocation() {
		LatLng currentLatLng = new LatLng(event.getLatitude(),
				event.getLongitude());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatLng);

		MarkerOptions option = new MarkerOptions().position(currentLatLng)
				.icon(markerIcon).zIndex(9);

		baiduMap.addOverlay(option);
		baiduMap.setMapStatus(u);
		baiduMap.animateMapStatus(u);
	}

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);

		// The menu opens from the right and is dragged only from the screen edge, so map panning
		// elsewhere is not taken as a menu swipe.
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// 设置触摸屏幕的模式,这里设置为边缘触摸
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		slidingMenu.setMenu(R.layout.menu_main);
		slidingMenu.setBehindOffsetRes(R.dimen.widthOne);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		// These lookups run after setMenu, so the views from menu_main are found together with the
		// activity's own.
		menuItemOne = (HandyTextView) findViewById(R.id.menu_item_one);
		menuItemTwo = (HandyTextView) findViewById(R.id.menu_item_two);
		menuItemThree = (HandyTextView) findViewById(R.id.menu_item_three);
		addressText = (HandyTextView) findViewById(R.id.menu_item_address);
		menuRouteText = (HandyTextView) findViewById(R.id.menu_item_route);
		startButton = (ImageView) findViewById(R.id.selfStartButton);
		menuSecondText = (HandyTextView) findViewById(R.id.menu_item_second);
		eventPatternText = (HandyTextView) findViewById(R.id.menu_item_find);
		menuFirstText = (HandyTextView) findViewById(R.id.menu_item_first);

		routeListView = (ListView) findViewById(R.id.menu_route_listview);

		menuFirstText.setVisibility(View.VISIBLE);
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
		// the intrinsic minimum size first; with empty bounds the icon would not appear.
		Drawable camera = getResources().getDrawable(R.drawable.camera);
		camera.setBounds(0, 0, camera.getMinimumWidth(),
				camera.getMinimumHeight());
		menuFirstText.setCompoundDrawables(null, camera, null, null);

		eventPatternText.setVisibility(View.VISIBLE);
		Drawable location = getResources().getDrawable(R.drawable.location);
		location.setBounds(0, 0, location.getMinimumWidth(),
				location.getMinimumHeight());
		eventPatternText.setCompoundDrawables(null, location, null, null);

		// 设置监听
		menuItemOne.setOnClickListener(this);
		menuItemTwo.setOnClickListener(this);
		menuItemThree.setOnClickListener(this);

		startButton.setOnClickListener(this);

		eventPatternText.setOnClickListener(this);
		menuFirstText.setOnClickListener(this);

	}

	/**
	 * 设置定位模式
	 */
	private void enableLocationFollow() {
		// Turns on the receiver's map updates and centers the camera on the app-wide location, not
		// on currentLocation.
		followLocation = true;

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
				app.location.latitude, app.location.longitude));
		baiduMap.animateMapStatus(u);
	}

	private void showSearchDialog() {
		// The menu is closed first so the dialog is not shown over it; the chosen position comes
		// back through onItemChosen.
		slidingMenu.showContent();
		showUpdateDialog(this);
		updateDialog.setItemListener(this);
		updateDialog.show();

	}

	private void initLocationSearch() {

		// Hands the loading work to EventInfoLoadTask through executeTask.
		executeTask(new EventInfoLoadTask(this));

	}

	/**
	 * 发起附近检索
	 */
	public void searchNearby(int pageNo, double latitude, double longitude) {
		// The keyword comes from the search box at call time; results arrive asynchronously in
		// onGetPoiResult.
		LatLng point = new LatLng(latitude, longitude);
		poiSearch.searchNearby((new PoiNearbySearchOption()).location(point)
				.keyword(keywordEditText.getText().toString()).pageNum(pageNo));
	}

	/**
	 * 走路导航
	 */
	public void searchWalkingRoute(LatLng startPoint, LatLng endPoint) {
		// Plans a walking route between two coordinates; the result arrives in
		// onGetWalkingRouteResult, which may start the next segment.
		PlanNode stNode = PlanNode.withLocation(startPoint);
		PlanNode enNode = PlanNode.withLocation(endPoint);
		routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
				.to(enNode));

	}

	/**
	 * 发起路线搜索
	 * 
	 * @param type
	 *            方式：1 驾车，2 步行，3 公交
	 * @param startAddr
	 *            起点地址
	 * @param endAddr
	 *            终点地址
	 */
	public void searchRoute(boolean searchPanelVisible, int type,
			String startAddr, String endAddr) {

		// Both ends are resolved by place name within cityName, so with no city known nothing is
		// searched and the map is left as it is.
		if (cityName == null || cityName.isEmpty()) {
			showToastMessage(getString(R.string.city_not_found));
			return;
		}
		// 重置浏览节点的路线数据
		baiduMap.clear();
		// 设置起终点信息
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(this.cityName,
				startAddr);
		PlanNode enNode = PlanNode.withCityNameAndPlaceName(this.cityName,
				endAddr);

		// Type 1 drives, 2 walks, 3 uses transit; any other value starts no search, but the map is
		// still cleared and the route panel still toggled.
		if (type == 1) {

			routeSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
					.to(enNode));

		}
		if (type == 2) {

			routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
					.to(enNode));

		}
		if (type == 3) {

			routeSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
					.city(this.cityName).to(enNode));

		}
		// 关闭列表
		toggleRoutePanel(routePanelVisible);

	}

	@Override
	public void onItemChosen(int position) {
		// The choice is only stored in tempInt; nothing else happens here.
		tempInt = position;
	}

	public void toggleSearchPanel(boolean showed) {
		// The argument is the panel's current state: true hides it, false shows it. Callers pass
		// searchPanelVisible, so each call flips the panel.
		if (showed) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.push_down_out);
			searchPanel.startAnimation(shakeAnimation);
			searchPanel.setVisibility(View.GONE);
			searchPanelIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_up));
			searchPanelVisible = false;
		} else {
			Animation shakeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.push_up_in);
			searchPanel.startAnimation(shakeAnimation);
			searchPanel.setVisibility(View.VISIBLE);
			searchPanelIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_down));
			searchPanelVisible = true;
		}
	}

	public void searchInCity(int pageNo) {
		// The city comes from the city field, not from cityName; results arrive in onGetPoiResult.
		poiSearch.searchInCity((new PoiCitySearchOption())
				.city(cityEditText.getText().toString())
				.keyword(keywordEditText.getText().toString()).pageNum(pageNo));
	}

	public void toggleRoutePanel(boolean showed) {

		// Does nothing while the search panel is open, so this method never opens the route panel
		// over it.
		if (!searchPanelVisible) {
			if (showed) {
				Animation shakeAnimation = AnimationUtils.loadAnimation(this,
						R.anim.push_down_out);
				routePanel.startAnimation(shakeAnimation);
				routePanel.setVisibility(View.GONE);
				routePanelIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_route_toggle));
				routePanelVisible = false;
			} else {
				Animation shakeAnimation = AnimationUtils.loadAnimation(this,
						R.anim.push_up_in);
				routePanel.startAnimation(shakeAnimation);
				routePanel.setVisibility(View.VISIBLE);
				routePanelIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_down));
				routePanelVisible = true;
			}
		}
	}

	protected void downloadWelcomeImage() {

		// Looks up the bottom-panel views, creates the map and search clients and registers the
		// location receiver. It must run before downloadCelebrateImages, which uses these views.
		locateButton = (ImageView) findViewById(R.id.locationButton);

		distanceText = (HandyTextView) findViewById(R.id.distanceText);
		timeText = (HandyTextView) findViewById(R.id.durationText);
		calorieText = (HandyTextView) findViewById(R.id.calorieText);
		zoomInButton = (HandyTextView) findViewById(R.id.zoomIn);
		zoomOutButton = (HandyTextView) findViewById(R.id.zoomOut);

		cityEditText = (ClearEditText) findViewById(R.id.city);
		keywordEditText = (AutoCompleteTextView) findViewById(R.id.searchkey);
		searchPanel = (LinearLayout) findViewById(R.id.cityPanel);
		routePanel = (LinearLayout) findViewById(R.id.routePanel);
		startEditText = (ClearEditText) findViewById(R.id.start);
		endEditText = (ClearEditText) findViewById(R.id.end);
		mapContainer = (LinearLayout) findViewById(R.id.mapContainer);

		// The map starts at a fixed target at zoom 13.5; the zoomTo below replaces that zoom
		// before the first draw.
		MapStatus mapStatus = new MapStatus.Builder().target(
				new LatLng(39.904965, 116.327764)).zoom(13.5f).build();

		BaiduMapOptions bmo = new BaiduMapOptions();
		bmo.zoomControlsEnabled(false).mapStatus(mapStatus);

		mapView = new MapView(this, bmo);
		mapContainer.addView(mapView);
		baiduMap = mapView.getMap();

		baiduMap.setMyLocationEnabled(true);

		// Restores the zoom stored under "zoomLevel_" plus the event id when the activity was last
		// left through the back key or the top-left button.
		if (app.memoryCache.get("zoomLevel_" + event.getEventId()) != null) {
			zoomLevel = (Float) app.memoryCache.get("zoomLevel_" + event.getEventId());
		}
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(u);

		// Each search client reports to this activity's callbacks, so every result path runs
		// through the onGet... methods below.
		baiduMap.setOnMapStatusChangeListener(new EventMapStatusListener(this));
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);

		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);

		geoCoder = GeoCoder.newInstance();
		// 地址反解析监听
		geoCoder.setOnGetGeoCodeResultListener(this);

		// The receiver must be unregistered in onDestroy; it only hears broadcasts with this
		// action string.
		locationReceiver = new EventInActivity$LocationDataReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER");
		this.registerReceiver(locationReceiver, filter);

	}

	protected void downloadCelebrateImages() {
		// Depends on downloadWelcomeImage having found these views; calling it earlier would throw
		// a NullPointerException.
		locateButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locationButton:
			showEventLocation();
			break;
		case R.id.zoomOut:
			// Each press moves 0.9 levels. A step that would go below 3 is undone, e.g. 3.5 - 0.9
			// = 2.6 reverts to 3.5.
			zoomLevel -= 0.9F;
			if (!(zoomLevel < 3.0F)) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
				baiduMap.setMapStatus(u);
			} else {
				zoomLevel += 0.9F;
			}
			break;
		case R.id.zoomIn:
			// Zooming in stops at 19: from 17, one press gives 17.9, the next 18.8, and a third
			// gives 19.7, which reverts to 18.8.
			zoomLevel += 0.9F;
			if (!(zoomLevel > 19.0F)) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
				baiduMap.setMapStatus(u);
			} else {
				zoomLevel -= 0.9F;
			}
			break;
		case R.id.currentCity:
			cityEditText.setText(cityName);
			toggleSearchPanel(searchPanelVisible);
			break;
		case R.id.nearbySearch:
			toggleSearchPanel(searchPanelVisible);
			if (currentLocation != null) {
				double latitude = currentLocation.getLatitude();
				double longitude = currentLocation.getLongitude();
				// A coordinate of exactly 0.0 is taken as no fix, and the nearby search is
				// skipped.
				if (latitude != 0.0 && longitude != 0.0) {
					searchNearby(0, latitude, longitude);
				}
			}
			break;
		case R.id.citySearch:
			toggleSearchPanel(searchPanelVisible);
			searchInCity(0);
			break;
		case R.id.selfStartButton:
			// A registered event that is not open cannot be started here.
			if (!eventOpen
					&& event.getEventRegistered().intValue() == 1) {
				showToastMessage(getString(R.string.self_can_start_after_stop));
				return;
			}
			long nowTimestamp = CommonUtils.getNowTimestamp();
			// Remaining time is the event start minus now, in the units getNowTimestamp returns.
			// Starting is refused while more than 300 of those remain, and the remaining amount is
			// shown formatted.
			long duration = (event.getEventStartTime().intValue() - nowTimestamp);
			// 先判断活动开始时间，如果没有到，则不能开始
			if (duration > 300L) {

				showToastMessage(getString(R.string.cannot_start_as_time_left)
						+ CommonUtils.formatChineseDuration(duration));
				return;
			}

			// 判断是否在距离内，否则无法开始
			LatLng point1 = new LatLng(app.location.latitude, app.location.longitude);
			LatLng point2 = new LatLng(event.getLatitude(),
					event.getLongitude());

			// DistanceUtil returns metres. Beyond 150 m the start is refused and the map begins
			// following the user so they can see how far off they are.
			double distance = DistanceUtil.getDistance(point1, point2);
			if (distance > 150.0 && !this.skipLocationCheck) {
				showToastMessage(getString(R.string.cannot_start_as_far_away));
				enableLocationFollow();
				return;
			}

			// The event and line travel on to EventingActivity, and this activity closes so Back
			// does not return to it.
			Bundle bundle = new Bundle();
			bundle.putSerializable("event", event);
			bundle.putSerializable("line", line);

			openActivityWithBundle(EventingActivity.class, bundle);
			finishActivity();
			break;
		case R.id.routePanelToggle:
			toggleRoutePanel(routePanelVisible);
			break;
		case R.id.drive:
			searchRoute(searchPanelVisible, 1, startEditText.getText().toString(),
					endEditText.getText().toString());
			break;
		case R.id.walk:
			searchRoute(searchPanelVisible, 2, startEditText.getText().toString(),
					endEditText.getText().toString());
			break;
		case R.id.transit:
			// Clears walkingGuide so a later walking result does not continue the segment chain.
			walkingGuide = false;
			searchRoute(searchPanelVisible, 3, startEditText.getText().toString(),
					endEditText.getText().toString());
			break;
		case R.id.topLeftText:
			// Saves the zoom for this event so downloadWelcomeImage can restore it next time.
			app.memoryCache.put("zoomLevel_" + event.getEventId(), zoomLevel);
			finishActivity();
			break;
		case R.id.menu:
			slidingMenu.showMenu();
			break;
		case R.id.locationIcon:
			showLocationDialog(currentLocation, this);
			break;
		case R.id.menu_item_one:
			baiduMap.setMapType(1);
			slidingMenu.showContent();
			break;
		case R.id.menu_item_two:
			// trafficEnabled mirrors the layer state so each tap switches it.
			if (trafficEnabled) {
				baiduMap.setTrafficEnabled(false);
				trafficEnabled = false;
			} else {
				baiduMap.setTrafficEnabled(true);
				trafficEnabled = true;
			}
			slidingMenu.showContent();
			break;
		case R.id.menu_item_three:
			baiduMap.setMapType(2);
			slidingMenu.showContent();
			break;
		case R.id.menu_item_find:
			showSearchDialog();
			break;
		case R.id.menu_item_first:
			takePhoto();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// startLocation runs before the layout is set.
		startLocation();

		// requestWindowFeature must come before setContentView; Android throws if it is called
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.event_in_activity);
		// Saved state takes priority over the launching intent; both use the keys "event" and
		// "isOpen".
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		} else {
			extras = getIntent().getExtras();
			event = (Event) extras.getSerializable("event");
			eventOpen = extras.getBoolean("isOpen");

		}

		// The order matters: the map and views must exist before the menu, search task, address
		// text, timer and overlays below use them.
		initTopBar();
		downloadWelcomeImage();
		downloadCelebrateImages();

		initSlidingMenu();

		initLocationSearch();

		// Starts from the app-wide location's city; a reverse geocode result later replaces it.
		cityName = app.location.city;
		currentAddress = event.getAddressNameInfo();
		addressText.setText("  " + currentAddress);

		// Only pattern "0" is shown. Any other pattern toasts and calls finish, but finish does
		// not return, so the lines after still run.
		if ("0".equals(event.getEventPattern())) {

			menuSecondText.setVisibility(View.GONE);

		} else {
			showToast(R.string.not_supported_yet);
			finish();
		}
		handler.postDelayed(refreshTask, 1000);
		showEventLocation();
		drawTrackLine();
		tryDownloadUpdate();
	}

	@Override
	protected void onDestroy() {
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		try {
			mapView.onDestroy();
			mapView = null;
		} catch (Exception e) {
		}
		poiSearch.destroy();
		routeSearch.destroy();

		geoCoder.destroy();

		// The pending timer is removed and the receiver unregistered before super.onDestroy, so
		// neither fires against a destroyed activity.
		handler.removeCallbacks(refreshTask);
		if (locationReceiver != null) {
			this.unregisterReceiver(locationReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any result other than NO_ERROR shows a generic error and stops here.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage(getString(R.string.unknown_error));
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);

			// Only the first route line is drawn, and the camera zooms to fit it.
			overlay.setData(result.getRouteLines().get(0));

			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only failures are reported; a successful forward geocode changes nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage(getString(R.string.unknown_error));
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage(getString(R.string.unknown_error));
		} else {
			showToastMessage(result.getName() + ": " + result.getAddress());
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result shows a generic message; RESULT_NOT_FOUND shows the error value itself.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			showToastMessage(result == null ? getString(R.string.unknown_error) : "" + result.error);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clearing the map also removes the event marker and track before the POI overlay is
			// drawn.
			baiduMap.clear();
			PoiOverlay overlay = new EventInPoiOverlay(this, baiduMap);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();

		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage(getString(R.string.unknown_error));
			return;
		}
		// Updates the city that searchRoute needs and the menu's address line. An empty address is
		// replaced with the location-failed text.
		cityName = result.getAddressDetail().city;
		currentAddress = result.getAddress();
		currentAddress = "".equals(currentAddress) ? getString(R.string.location_failed)
				: currentAddress;
		addressText.setText("  " + currentAddress);

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Failures stop with a generic error; on success the first transit line is drawn and
		// fitted on screen.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage(getString(R.string.unknown_error));
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Failures stop with a generic error; on success the first walking line is drawn without
		// clearing, so earlier segments stay on the map.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage(getString(R.string.unknown_error));
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			WalkingRouteOverlay overlay = new WalkingRouteMarkerOverlay(this, baiduMap);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			// While guiding, each result requests the next segment between line points. With
			// pointCount 4, the results advance pointIndex to 1 (search 1→2), then 2 (2→3), then
			// 3, where 3 < 3 fails and the chain stops.
			if (walkingGuide) {
				pointIndex++;
				if (pointIndex < pointCount - 1) {
					LinePoint linePoint1 = line.linePointList.get(pointIndex);
					LinePoint linePoint2 = line.linePointList
							.get(pointIndex + 1);
					// pointY is used as latitude and pointX as longitude.
					startPoint = new LatLng(linePoint1.pointY, linePoint1.pointX);
					endPoint = new LatLng(linePoint2.pointY, linePoint2.pointX);
					searchWalkingRoute(startPoint, endPoint);
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		// Back saves this event's zoom before closing, as the top-left button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			app.memoryCache.put("zoomLevel_" + event.getEventId(), zoomLevel);
			finishActivity();
		}

		// Returns false for every key, so no key event is reported as consumed here.
		return false;
	}

	@Override
	protected void onPause() {
		// MapView must be paused and resumed with the activity; onPause and onResume both forward
		// to it.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the same keys that onSaveInstanceState writes and that onCreate reads from the
		// intent extras.
		event = (Event) savedInstanceState.getSerializable("event");
		eventOpen = savedInstanceState.getBoolean("isOpen");
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the event and its open flag are saved; the map state and stats are rebuilt by
		// onCreate.
		outState.putSerializable("event", event);
		outState.putBoolean("isOpen", eventOpen);
	}
}
