/*
 * Activity that shows a Baidu map in one of three modes chosen by the "type" extra: the user's own
 * live location, a friend's location, or a fixed point passed in the extras. onCreate binds the
 * title bar, builds the map and search clients, picks the mode and registers the location
 * receiver, so the methods it calls must keep their order. Location fixes arrive through
 * broadcasts, the friend-location task or the extras and land in currentLocation. Reverse
 * geocoding turns a fix into currentCity and currentAddress, which route search and the address
 * label rely on. Clicks start POI and route searches, and their listener callbacks draw overlays
 * on the map.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.ILocation;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;

/**
 * Acts as click listener for every button and as result listener for all three search clients, so
 * each search reply comes back to a callback on this class.
 */
public class IBaiduMapActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
		OnGetRoutePlanResultListener {
	static final String TAG = IBaiduMapActivity.class.getName();
	
	private LinearLayout mapContainer;
	private ImageView locateButton;
	private ImageView bottomPanelToggle;
	private ImageView sidePanelToggle;
	private ClearEditText cityEdit;
	private AutoCompleteTextView keywordEdit;
	private HandyTextView searchCityButton;
	private HandyTextView nearbySearchButton;
	private HandyTextView zoomInButton;
	private HandyTextView zoomOutButton;
	private LinearLayout bottomPanel;
	private LinearLayout sidePanel;
	private HandyTextView drivingButton;
	private HandyTextView walkingButton;
	private HandyTextView transitButton;
	private ClearEditText startEdit;
	private ClearEditText endEdit;
	
	private boolean bottomPanelVisible;
	private boolean sidePanelVisible;

	/**
	 * Friend location in type 1; read in updateMyLocation for coordinates, heading and online
	 * status.
	 */
	ILocation location;
	private Bundle arguments;
	/**
	 * Stored from the "oId" extra in onCreate; nothing in this class reads it afterwards.
	 */
	int objectId;
	/**
	 * Read from the "type" extra; the switch in downloadWelcomeImage and the location receiver
	 * both branch on it.
	 */
	int requestType;
	/**
	 * City used as the context for both route endpoints. Reverse-geocode results and own-location
	 * broadcasts fill it in; it stays null until one of them arrives.
	 */
	String currentCity;

    private SlidingMenu slidingMenu;
    private HandyTextView normalMapItem;
    private HandyTextView trafficItem;
    private HandyTextView satelliteMapItem;
    /**
     * Bound in initSlidingMenu; the receiver and the reverse-geocode callback write the current
     * address into it.
     */
    HandyTextView addressView;
    
    private HandyTextView backButton;
    private HandyTextView titleView;
    private ImageView menuToggle;
	
	// MapView是地图主控件
	MapView mapView = null;
	BaiduMap baiduMap = null;
	PoiSearch poiSearch = null;
	private RoutePlanSearch routePlanSearch = null;
	GeoCoder geoCoder = null;
	private IBaiduMapActivity$LocationDataReceiver locationReceiver = null;
	private BitmapDescriptor locationIcon;
	/**
	 * Cleared after the first fix recentres the map, by this class or by the receiver, so later
	 * fixes do not pull the view back.
	 */
	boolean firstLocation = true;
	
	/**
	 * Mirrors the map's zoom as changed by the zoom buttons; clamped to 3..19 in onClick.
	 */
	float zoomLevel = 14F;//开始地图显示比例尺

	/**
	 * Created up front so the receiver and the locate and nearby buttons never see null; a
	 * latitude or longitude of 0 is treated as no fix yet.
	 */
	BDLocation currentLocation = new BDLocation();
	String currentAddress = "";
	private boolean trafficEnabled = false;

    /*
     * 发起反向地址解析
     */
    private void reverseGeocode(double latitude, double longitude) {
    	// The request only starts the lookup; the address and city arrive later in
    	// onGetReverseGeoCodeResult.
    	LatLng ll = new LatLng(latitude, longitude);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }

    /**
     * Lets the receiver start a reverse geocode through the private method.
     */
    static void reverseGeocodeFor(IBaiduMapActivity activity, double latitude, double longitude) {
    	activity.reverseGeocode(latitude, longitude);
    }
   
	/**
	 * Binds the title bar: left button closes the activity, right button opens the sliding menu.
	 * It must run before downloadWelcomeImage, whose mode switch writes to titleView.
	 */
	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.titleButton1);
		titleView = (HandyTextView) findViewById(R.id.titleView);
		menuToggle = (ImageView) findViewById(R.id.titleButton2);
		backButton.setOnClickListener(this);
		menuToggle.setOnClickListener(this);
		menuToggle.setImageResource(R.drawable.menu_toggle);
	}


    /**
     * Builds the right-hand sliding menu that holds the map-type and traffic items and binds the
     * address label, which sits in the menu layout.
     */
    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        //使用自定义的menu_layout.xml作为滑动菜单
        slidingMenu.setMenu(R.layout.ibaidumap_menu);

        // 设置滑动菜单视图的宽度
        slidingMenu.setBehindOffsetRes(R.dimen.slideMenuBehindOffset);
        //把滑动菜单添加进所有的Activity中，可选值SLIDING_CONTENT ， SLIDING_WINDOW
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        normalMapItem = (HandyTextView) findViewById(R.id.normalMapItem);
        trafficItem = (HandyTextView) findViewById(R.id.trafficItem);
        satelliteMapItem = (HandyTextView) findViewById(R.id.satelliteMapItem);
        addressView =  (HandyTextView) findViewById(R.id.addressView);
        normalMapItem.setOnClickListener(this);
        trafficItem.setOnClickListener(this);
        satelliteMapItem.setOnClickListener(this);
    }
	
	/**
	 * Used in type 1 when no ILocation was passed, so the friend's position has to be fetched
	 * instead.
	 */
	private void requestLocation() {
		executeTask(new FriendLocationTask(this));
	}

	/**
	 * Shows the friend's location from the location field. An offline status gets a NORMAL layer
	 * with the offline icon, an online one a FOLLOWING layer with the default icon. It then
	 * centres on the first fix, copies the coordinates into currentLocation for the locate and
	 * nearby buttons, and reverse-geocodes them to obtain the city and address.
	 */
	final void updateMyLocation() {
		if (location.status.equals(CommonUtils.onlineLabel) == false) {/* 离线 */
			locationIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.location_offline);
			baiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							LocationMode.NORMAL, true, locationIcon));
		} else {// 设置其他图标
			baiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							LocationMode.FOLLOWING, true, null));
		}

		MyLocationData locData = new MyLocationData.Builder()
				.direction(location.direction).latitude(location.latitude)
				.longitude(location.longitude).build();
		baiduMap.setMyLocationData(locData);
		if (firstLocation) {
			firstLocation = false;
			LatLng ll = new LatLng(location.latitude, location.longitude);
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
			baiduMap.animateMapStatus(msu);
		}
		currentLocation.setLatitude(location.latitude);
		currentLocation.setLongitude(location.longitude);
		reverseGeocode(location.latitude, location.longitude);		
	}

	/**
	 * Searches for the keyword around the given point; page 0 is the first page. Results come back
	 * in onGetPoiResult.
	 */
	public void searchNearby(int page, double latitude, double longitude) {
		LatLng ll = new LatLng(latitude, longitude);
		poiSearch.searchNearby(new PoiNearbySearchOption()
				.location(ll)
				.keyword(keywordEdit.getText().toString())
				.pageNum(page));
	}

	/**
	 * Plans a route between two typed place names, both resolved inside currentCity. type 1 is
	 * driving, 2 walking and 3 transit, which also needs the city. Any other value sends no query
	 * but still clears the map and toggles the panel. Results arrive in the matching
	 * onGet...RouteResult callback.
	 */
	public void searchRoute(boolean typed, int type, String startPlace,
			String endPlace) {
		if (currentCity == null || currentCity.isEmpty()) {
			showToastMessage("对不起，没有定位到您当前的城市");
			return;
		}
		// Clears the previous overlays before the new route is drawn.
		baiduMap.clear();
		PlanNode startNode = PlanNode.withCityNameAndPlaceName(currentCity,
				startPlace);
		PlanNode endNode = PlanNode.withCityNameAndPlaceName(currentCity,
				endPlace);

		if (type == 1) {
			routePlanSearch
					.drivingSearch(new DrivingRoutePlanOption()
							.from(startNode).to(endNode));
		}
		if (type == 2) {
			routePlanSearch
					.walkingSearch(new WalkingRoutePlanOption()
							.from(startNode).to(endNode));
		}
		if (type == 3) {
			routePlanSearch
					.transitSearch(new TransitRoutePlanOption()
							.from(startNode).city(currentCity)
							.to(endNode));
		}
		// Passing the current visibility flips the side panel: it hides it if shown and shows it
		// if hidden, and does nothing while the bottom panel is open.
		toggleSidePanel(sidePanelVisible);
	}

	public void searchInCity(int page) {
		poiSearch.searchInCity((new PoiCitySearchOption()).city(
						cityEdit.getText().toString()).keyword(
								keywordEdit.getText().toString()).pageNum(page));
	}

	/**
	 * The argument is the panel's current visibility. Callers pass bottomPanelVisible, so true
	 * hides the panel and false shows it, and the arrow icon and flag follow.
	 */
	public void toggleBottomPanel(boolean typed) {
		if (typed) {
			Animation hiddenAction = AnimationUtils.loadAnimation(this,
					R.anim.bttm_panel_out);
			bottomPanel.startAnimation(hiddenAction);
			bottomPanel.setVisibility(View.GONE);
			bottomPanelToggle.setImageDrawable(getResources().getDrawable(
					R.drawable.down_arrow));
			bottomPanelVisible = false;
		} else {
			Animation showAction = AnimationUtils.loadAnimation(this,
					R.anim.bttm_panel_in);
			bottomPanel.startAnimation(showAction);
			bottomPanel.setVisibility(View.VISIBLE);
			bottomPanelToggle.setImageDrawable(getResources().getDrawable(
					R.drawable.up_arrow));
			bottomPanelVisible = true;
		}
	}

	public void toggleSidePanel(boolean typed) {
		// The side panel cannot change while the bottom panel is open.
		if (bottomPanelVisible)
			return;
		if (typed) {
			Animation hiddenAction = AnimationUtils.loadAnimation(this,
					R.anim.bttm_panel_out);
			sidePanel.startAnimation(hiddenAction);
			sidePanel.setVisibility(View.GONE);
			sidePanelToggle.setImageDrawable(getResources().getDrawable(
					R.drawable.left_arrow));
			sidePanelVisible = false;
		} else {
			Animation showAction = AnimationUtils.loadAnimation(this,
					R.anim.bttm_panel_in);
			sidePanel.startAnimation(showAction);
			sidePanel.setVisibility(View.VISIBLE);
			sidePanelToggle.setImageDrawable(getResources().getDrawable(
					R.drawable.up_arrow));
			sidePanelVisible = true;
		}
	}

	/**
	 * Binds the panel views and builds the map. The MapView is created in code with the built-in
	 * zoom controls off and a default centre at zoom 13.5, then added to the container. It creates
	 * the POI, route and geocode clients and sets the mode from requestType before registering the
	 * location receiver.
	 */
	protected void downloadWelcomeImage() {
		locateButton = (ImageView) findViewById(R.id.locateButton);
		bottomPanelToggle = (ImageView) findViewById(R.id.bottomPanelToggle);
		sidePanelToggle = (ImageView) findViewById(R.id.sidePanelToggle);
		zoomInButton = (HandyTextView) findViewById(R.id.zoomInButton);
		zoomOutButton = (HandyTextView) findViewById(R.id.zoomOutButton);
		cityEdit = (ClearEditText) findViewById(R.id.cityEdit);
		keywordEdit = (AutoCompleteTextView) findViewById(R.id.keywordEdit);
		searchCityButton = (HandyTextView) findViewById(R.id.searchCityButton);
		nearbySearchButton = (HandyTextView) findViewById(R.id.nearbySearchButton);
		bottomPanel = (LinearLayout) findViewById(R.id.bottomPanel);
		sidePanel = (LinearLayout) findViewById(R.id.sidePanel);
		drivingButton = (HandyTextView) findViewById(R.id.drivingButton);
		walkingButton = (HandyTextView) findViewById(R.id.walkingButton);
		transitButton = (HandyTextView) findViewById(R.id.transitButton);
		startEdit = (ClearEditText) findViewById(R.id.startEdit);
		endEdit = (ClearEditText) findViewById(R.id.endEdit);

		mapContainer = (LinearLayout) findViewById(R.id.mapContainer); 
		/*默认中心点和zoom*/
		MapStatus ms = new MapStatus.Builder().target(new LatLng(39.904965, 116.327764)).zoom(13.5f).build();
		
		/*设置ZOOM&中心点*/
		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomControlsEnabled(false).mapStatus(ms);
		mapView = new MapView(IBaiduMapActivity.this,options);
		
		mapContainer.addView(mapView);
		
		
		// 得到地图类
		baiduMap = mapView.getMap();
		// 开启地图的定位图层
		baiduMap.setMyLocationEnabled(true);
		//调整地图显示比例尺
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
		// Replaces the initial 13.5 with zoomLevel (14), so the zoom buttons step from the same
		// value the map shows.
		baiduMap.setMapStatus(msu);
		baiduMap.setOnMapStatusChangeListener(new LocationMapZoomListener(this));
		
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		// 注册接收者
		locationReceiver = new IBaiduMapActivity$LocationDataReceiver(this);
		// The mode switch below adds the action to this filter, so the receiver only hears the
		// broadcast that fits the mode; the default case adds none.
		IntentFilter filter = new IntentFilter();
		// requestType picks the mode. 0 listens for own-location broadcasts. 1 listens for friend
		// broadcasts and may start from a passed ILocation. 2 shows a fixed point from the extras
		// and listens for own-location broadcasts too, for nearby search and routes; the point stays.
		switch (requestType) {
		case 0:
			filter.addAction("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER");
			titleView.setText(getString(R.string.text_my_location));
			break;
		case 1:
			filter.addAction("com.alravia.baidumap.receiver.GETTUI_LOCATION_RECEIVER");
			titleView.setText(getString(R.string.text_friend_location));
			// The friend's location may be passed ready-made; otherwise it is requested from the
			// network.
			location =(ILocation) arguments.getSerializable("iLocation");
			if (location == null) {
				requestLocation();
			} else {
				updateMyLocation();
			}
			break;
		case 2:
			filter.addAction("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER");
			double longitude = arguments.getDouble("longitude");
			double latitude = arguments.getDouble("latitude");
			MyLocationData locData = new MyLocationData.Builder()
					.latitude(latitude).longitude(longitude).build();
			locationIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.showme);
			baiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							LocationMode.NORMAL, true, locationIcon));
			// The fixed point is shown with the NORMAL layer and its own icon; the receiver
			// returns before touching the layer in this mode, so the point stays put.
			baiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(locData.latitude, locData.longitude);
			MapStatusUpdate centerUpdate = MapStatusUpdateFactory.newLatLng(ll);
			baiduMap.animateMapStatus(centerUpdate);
			break;
		default:
			break;
		}

		// 注册接受者去接受传回的Location数据
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(locationReceiver, filter);
		}
	}

	/**
	 * Attaches click handlers to the views bound in downloadWelcomeImage, so it has to run after
	 * it.
	 */
	protected void downloadCelebrateImages() {
		locateButton.setOnClickListener(this);
		bottomPanelToggle.setOnClickListener(this);
		sidePanelToggle.setOnClickListener(this);
		searchCityButton.setOnClickListener(this);
		nearbySearchButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		drivingButton.setOnClickListener(this);
		walkingButton.setOnClickListener(this);
		transitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locateButton:
			double latitude = currentLocation.getLatitude();
			double longitude = currentLocation.getLongitude();
			// A 0 coordinate means no fix has arrived, so the button does nothing until one does.
			if(latitude !=0 && longitude != 0){
				// 前往当前的位置
				LatLng ll = new LatLng(latitude,longitude);
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(msu);
			}
			break;
		case R.id.zoomInButton:
			// Steps are 0.9, and the map is set only while the level stays within 3..19. For
			// example, from 14 five presses reach 18.5, and a sixth gives 19.4, which is not
			// applied and is undone.
			zoomLevel += 0.9f;
			if(zoomLevel > 19){
				zoomLevel -= 0.9f;
				break;
			}
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.setMapStatus(msu);
			
			break;
		// Mirrors zoom-in: from 14, twelve presses reach about 3.2, and a thirteenth would give
		// about 2.3, which is undone and not applied.
		case R.id.zoomOutButton:zoomLevel -= 0.9f;
			if(zoomLevel < 3){
				zoomLevel += 0.9f;
				break;
			}
			msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.setMapStatus(msu);
			break;
		case R.id.bottomPanelToggle:
			// Prefills the city field with the located city before the panel opens.
			cityEdit.setText(currentCity);
			// 在底部显示
			toggleBottomPanel(bottomPanelVisible);
			break;
		case R.id.nearbySearchButton:
			toggleBottomPanel(bottomPanelVisible);
			// 查找附近
			if (currentLocation != null) {
				double nearbyLatitude = currentLocation.getLatitude();
				double nearbyLongitude = currentLocation.getLongitude();
				// Searches only once a fix exists, starting at page 0 around the current point.
				if(nearbyLatitude != 0 && nearbyLongitude != 0){
					searchNearby(0,nearbyLatitude,nearbyLongitude);
				}
			}
			break;
		case R.id.searchCityButton:
			toggleBottomPanel(bottomPanelVisible);
			searchInCity(0);
			break;
		case R.id.sidePanelToggle:
			toggleSidePanel(sidePanelVisible);
			break;
		case R.id.drivingButton:
			searchRoute(bottomPanelVisible, 1, startEdit.getText().toString(),
					endEdit.getText().toString());
			break;
		case R.id.walkingButton:
			searchRoute(bottomPanelVisible, 2, startEdit.getText().toString(),
					endEdit.getText().toString());
			break;
		case R.id.transitButton:
			searchRoute(bottomPanelVisible, 3, startEdit.getText().toString(),
					endEdit.getText().toString());
			break;
		case R.id.titleButton1:
			finishActivity();
			break;
        case R.id.titleButton2:
        	slidingMenu.showMenu();
            break;
		case R.id.normalMapItem:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			slidingMenu.showContent();
			break;
		case R.id.trafficItem:
			// Keeps trafficEnabled in step with the map so each tap flips the layer.
			if(trafficEnabled){
				baiduMap.setTrafficEnabled(false);
				trafficEnabled = false;
			}
			else{
				baiduMap.setTrafficEnabled(true);
				trafficEnabled = true;
			}
			slidingMenu.showContent();
			break;
		case R.id.satelliteMapItem:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			slidingMenu.showContent();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// startLocation comes from the base class and runs before the view is built.
		startLocation();
		// The window feature must be requested before setContentView, or the call fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ibaidu_map);
		arguments = getIntent().getExtras();
		// A missing "type" reads as 0, which selects own-location mode.
		requestType = arguments.getInt("type");
		objectId = arguments.getInt("oId");
		// titleBar
		tryDownloadUpdate();
		downloadWelcomeImage();
		downloadCelebrateImages();
		initSlidingMenu();
	}

	@Override
	protected void onDestroy() {
		baiduMap.setMyLocationEnabled(false);
		try {
			// mapView is set to null here, which makes the receiver's guard drop any broadcast
			// that still arrives.
			mapView.onDestroy();
			mapView = null;
		} catch (Exception e) {

		}
		poiSearch.destroy();
		routePlanSearch.destroy();
		geoCoder.destroy();
		
		if (locationReceiver != null) {
			// Unregisters the receiver that downloadWelcomeImage registered.
			this.unregisterReceiver(locationReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage("抱歉，未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 当导入的路径在模糊匹配的时候
			result.getSuggestAddrInfo();
			return;
		}
		// Draws the first proposed route, makes its overlay handle marker taps, and zooms the map
		// to fit the route.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			// 传入路线方案然后添加
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage("抱歉，未能找到结果");

		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage("抱歉，未找到结果");
		} else {
			showToastMessage("成功，查看详情页面");
		}
	}

	/**
	 * 当搜索在城市的一页的时候
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// RESULT_NOT_FOUND shows the error name as a toast; other errors besides NO_ERROR fall
		// through and change nothing.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// 当搜索到最后一页的时候
			showToastMessage(result == null ? getString(R.string.text_not_found_result) : result.error + "");
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clears the old markers so each result page replaces the last one.
			baiduMap.clear();
			PoiOverlay overlay = new LocationPoiOverlay(this, baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	// 当搜索到经纬度
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage("抱歉，未能找到结果");
			return;
		}
		/* 更新地图上方显示地址信息 */
		currentCity = result.getAddressDetail().city;
		currentAddress = result.getAddress();
		currentAddress = "".equals(currentAddress)? "暂无位置信息":currentAddress;
		addressView.setText(currentAddress);
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// 当搜索结果不能找到的时候，
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage("抱歉，未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			// Only the first transit plan is drawn.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage("抱歉，未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity through finishActivity; the method returns false for every key,
        // so none is marked as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finishActivity();
        }
        return false;

    }

	@Override
	protected void onPause() {
		// Forwards the pause and resume calls to the map view so it can pause and resume its
		// rendering with the activity.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

}
