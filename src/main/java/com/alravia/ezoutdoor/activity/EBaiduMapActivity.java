/*
 * Shows one event on a Baidu map. onCreate reads the Event from the intent, builds the header, the
 * map and three search clients, wires click listeners and attaches a right-side sliding menu. It
 * then places a marker for the event and an avatar marker for each sign-in, and lists their users
 * in the menu. Clicks handled in onClick drive zooming, map type, the traffic layer, POI searches
 * by city or nearby, and route searches between two typed places. Results arrive later in the
 * onGet...Result callbacks, which draw overlays on the shared baiduMap. The two sliding panels
 * share the topPanelHidden and bottomPanelHidden flags, and the map's lifecycle is forwarded from
 * onPause, onResume and onDestroy.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.adapter.EventUserListAdapter;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.EventSignIn;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

/**
 * The activity registers itself as the click, list-item, geocode, POI and route-plan listener, so
 * every callback below runs on this one instance and works on its fields.
 */
public class EBaiduMapActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
	private ImageView locateButton;
	private ImageView topPanelToggle;
	private ImageView bottomPanelToggle;
	private ClearEditText cityInput;
	private AutoCompleteTextView keywordInput;
	private HandyTextView citySearchButton;
	private HandyTextView nearbySearchButton;
	private HandyTextView zoomInButton;
	private HandyTextView zoomOutButton;
	private LinearLayout topPanel;

	private LinearLayout bottomPanel;
	private HandyTextView drivingButton;
	private HandyTextView walkingButton;
	private HandyTextView transitButton;
	private ClearEditText startInput;
	private ClearEditText endInput;
	private LinearLayout mapContainer;
	private ListView resultList;
	/**
	 * True while the top panel is visible. toggleTopPanel sets it false when it hides the panel
	 * and true when it shows it, so passing the flag itself to toggleTopPanel flips the panel.
	 */
	private boolean topPanelHidden;
	/**
	 * Same meaning as topPanelHidden, but for the bottom route panel, kept by toggleBottomPanel.
	 */
	private boolean bottomPanelHidden;
	
	private Bundle extras;
	/**
	 * City used for route searches. It is taken from app.location in onCreate and replaced by
	 * reverse-geocode results; when it is null or empty, searchRoute only shows a toast.
	 */
	private String city;
	private Event event;
	
	MapView mapView = null;
	BaiduMap baiduMap = null;
	PoiSearch poiSearch = null;
	private RoutePlanSearch routePlanSearch = null;
	GeoCoder geoCoder = null;
	/**
	 * The zoom buttons step this level by 0.9 and keep it between 3 and 19. It starts at 14, which
	 * is applied over the 13.5 set in the initial map status.
	 */
	float zoomLevel = 14.0f;
	/**
	 * Holder that the nearby-search button refills from app.location on each press.
	 */
	private BDLocation location = new BDLocation();
	private String address = "";
	/**
	 * Every avatar marker added by createCacheDirs, in sign-in order.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * Mirrors whether the traffic layer is on, so one button can switch it both ways.
	 */
	private boolean trafficEnabled = false;
	private SlidingMenu slidingMenu;
	private HandyTextView normalMapButton;
	private HandyTextView trafficButton;
	private HandyTextView satelliteMapButton;
	private HandyTextView addressText;
	private ImageView menuButton;
	private ArrayList<User> users;
	private EventUserListAdapter adapter;
	private HandyTextView backButton;
	private HandyTextView titleText;
	/**
	 * Marker of the most recently added sign-in.
	 */
	private Marker lastMarker;
	
	/**
	 * Binds the title bar: back and menu go to onClick, and the title shows the event name, so
	 * event must already be set.
	 */
	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.backButton);
		titleText = (HandyTextView) findViewById(R.id.titleText);
		menuButton = (ImageView) findViewById(R.id.menuButton);
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		titleText.setText(event.getEventName());
		menuButton.setImageResource(R.drawable.menu);
	}

	/**
	 * Attaches a right-side menu that opens only by dragging from the screen edge. The map-type
	 * buttons, address text and sign-in list are looked up only after attachToActivity, because
	 * the menu layout supplies them.
	 */
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setMenu(R.layout.menu);
		slidingMenu.setBehindOffsetRes(R.dimen.dimen5);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		normalMapButton = (HandyTextView) findViewById(R.id.normalMapButton);
		trafficButton = (HandyTextView) findViewById(R.id.trafficMapButton);
		satelliteMapButton = (HandyTextView) findViewById(R.id.satelliteMapButton);
		addressText = (HandyTextView) findViewById(R.id.addressText);
		resultList = (ListView) findViewById(R.id.resultList);

		normalMapButton.setOnClickListener(this);
		trafficButton.setOnClickListener(this);
		satelliteMapButton.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
	}

	/**
	 * Starts an asynchronous nearby POI search for the typed keyword around the given point;
	 * pageIndex 0 asks for the first page, and the results land in onGetPoiResult.
	 */
	public void searchNearby(int pageIndex, double latitude, double longitude) {
		LatLng coordinate = new LatLng(latitude, longitude);
		poiSearch.searchNearby(new PoiNearbySearchOption().location(coordinate)
				.keyword(keywordInput.getText().toString()).pageNum(pageIndex));
	}

	/**
	 * Clears every overlay, including the event and avatar markers, then asks for one route type
	 * between two place names in the same city: 1 driving, 2 walking, 3 transit. Any other value
	 * sends no search but still clears the map and toggles the bottom panel. The route arrives
	 * later in the matching onGet...RouteResult.
	 */
	public void searchRoute(boolean inCity, int selected, String start, String end) {
		if (city == null || city.isEmpty()) {
			showToastMessage("对不起，没有定位到您当前的城市");
		} else {
			baiduMap.clear();
			PlanNode stNode, enNode;
			stNode = PlanNode.withCityNameAndPlaceName(city, start);
			enNode = PlanNode.withCityNameAndPlaceName(city, end);
			if (selected == 1) {
				routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
						.from(stNode).to(enNode));
			}
			if (selected == 2) {
				routePlanSearch.walkingSearch(new WalkingRoutePlanOption()
						.from(stNode).to(enNode));
			}
			if (selected == 3) {
				routePlanSearch.transitSearch(new TransitRoutePlanOption()
						.from(stNode).city(city).to(enNode));
			}
			// Passing the current flag flips the bottom panel, so an open panel slides away after
			// a search; the call is ignored while the top panel is visible.
			toggleBottomPanel(bottomPanelHidden);
		}
	}

	/**
	 * Searches by keyword in the city typed into cityInput, which may differ from the located
	 * city; onGetPoiResult draws the results.
	 */
	public void searchInCity(int pageIndex) {
		poiSearch.searchInCity(new PoiCitySearchOption()
				.city(cityInput.getText().toString())
				.keyword(keywordInput.getText().toString()).pageNum(pageIndex));
	}

	/**
	 * A show of true slides the panel up and hides it; false slides it down and shows it. The
	 * handle icon and topPanelHidden change to match. Example: with topPanelHidden true,
	 * toggleTopPanel(true) hides the panel and sets the flag false.
	 */
	public void toggleTopPanel(boolean show) {
		if (show) {
			Animation aniSlideOut = AnimationUtils.loadAnimation(this,
					R.anim.slide_up);
			topPanel.startAnimation(aniSlideOut);
			topPanel.setVisibility(View.GONE);
			topPanelToggle.setImageDrawable(getResources().getDrawable(
					R.drawable.topradius));
			topPanelHidden = false;
		} else {
			Animation aniSlideIn = AnimationUtils.loadAnimation(this,
					R.anim.slide_down);
			topPanel.startAnimation(aniSlideIn);
			topPanel.setVisibility(View.VISIBLE);
			topPanelToggle.setImageDrawable(getResources().getDrawable(
					R.drawable.topradiusup));
			topPanelHidden = true;
		}
	}

	public void toggleBottomPanel(boolean show) {
		// The bottom panel moves only while the top panel is hidden; otherwise nothing changes,
		// including the flag.
		if (topPanelHidden == false) {
			if (show) {
				Animation aniSlideOut = AnimationUtils.loadAnimation(this,
						R.anim.slide_up);
				bottomPanel.startAnimation(aniSlideOut);
				bottomPanel.setVisibility(View.GONE);
				bottomPanelToggle.setImageDrawable(getResources().getDrawable(
						R.drawable.bottomradius));
				bottomPanelHidden = false;
			} else {
				Animation aniSlideIn = AnimationUtils.loadAnimation(this,
						R.anim.slide_down);
				bottomPanel.startAnimation(aniSlideIn);
				bottomPanel.setVisibility(View.VISIBLE);
				bottomPanelToggle.setImageDrawable(getResources().getDrawable(
						R.drawable.topradiusup));
				bottomPanelHidden = true;
			}
		}
	}

	/**
	 * Looks up the map screen's views, creates the MapView inside mapContainer and the three
	 * search clients with this activity as listener, then centers on the event and marks it. It
	 * needs event set first, and it must run before downloadCelebrateImages, which sets listeners
	 * on these views.
	 */
	protected void downloadWelcomeImage() {
		locateButton = (ImageView) findViewById(R.id.locationButton);
		topPanelToggle = (ImageView) findViewById(R.id.topPanelHandle);
		bottomPanelToggle = (ImageView) findViewById(R.id.bottomPanelHandle);
		zoomInButton = (HandyTextView) findViewById(R.id.zoomInButton);
		zoomOutButton = (HandyTextView) findViewById(R.id.zoomOutButton);
		cityInput = (ClearEditText) findViewById(R.id.cityInput);
		keywordInput = (AutoCompleteTextView) findViewById(R.id.keywordInput);
		citySearchButton = (HandyTextView) findViewById(R.id.citySearchButton);
		nearbySearchButton = (HandyTextView) findViewById(R.id.nearbySearchButton);
		topPanel = (LinearLayout) findViewById(R.id.topPanel);
		bottomPanel = (LinearLayout) findViewById(R.id.bottomPanel);
		drivingButton = (HandyTextView) findViewById(R.id.drivingButton);
		walkingButton = (HandyTextView) findViewById(R.id.walkingButton);
		transitButton = (HandyTextView) findViewById(R.id.transitButton);
		startInput = (ClearEditText) findViewById(R.id.startInput);
		endInput = (ClearEditText) findViewById(R.id.endInput);
		mapContainer = (LinearLayout) findViewById(R.id.mapContainer);

		MapStatus mapStatus = new MapStatus.Builder()
				.target(new LatLng(39.904965, 116.327764)).zoom(13.5f).build();
		BaiduMapOptions bo = new BaiduMapOptions();
		bo.zoomControlsEnabled(false).mapStatus(mapStatus);
		mapView = new MapView(EBaiduMapActivity.this, bo);
		mapContainer.addView(mapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(update);
		baiduMap.setOnMapStatusChangeListener(new MapZoomListener(this));
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(EBaiduMapActivity.this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(EBaiduMapActivity.this);
		
		// The event marker uses zIndex 9, below the zIndex 10 avatar markers added later, so
		// overlapping avatars are drawn on top of it.
		LatLng coordinate = new LatLng(event.getLatitude(), event.getLongitude());
		MapStatusUpdate centerUpdate = MapStatusUpdateFactory
				.newLatLng(coordinate);
		baiduMap.clear();
		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_st);
		OverlayOptions ooA = new MarkerOptions().position(coordinate)
				.icon(icon).zIndex(9);
		baiduMap.addOverlay(ooA);
		baiduMap.setMapStatus(centerUpdate);
		
	}

	/**
	 * Wires listeners on the views found in downloadWelcomeImage; calling this first would hit
	 * null fields.
	 */
	protected void downloadCelebrateImages() {
		locateButton.setOnClickListener(this);
		topPanelToggle.setOnClickListener(this);
		bottomPanelToggle.setOnClickListener(this);
		citySearchButton.setOnClickListener(this);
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
		case R.id.locationButton:
			// A zero on either axis counts as unset and leaves the map where it is.
			double latitude = event.getLatitude();
			double longitude = event.getLongitude();
			if (latitude != 0 && longitude != 0) {
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(new LatLng(latitude, longitude));
				baiduMap.animateMapStatus(u);
			}
			break;
		case R.id.zoomOutButton:
			// A press past the limit is undone. From 14.0, the 13th press gives 2.3, no update is
			// sent and the level goes back to 3.2.
			zoomLevel -= 0.9f;
			if (zoomLevel < 3) {
				zoomLevel += 0.9f;
				break;
			}
			MapStatusUpdate m = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.setMapStatus(m);
			break;
		case R.id.zoomInButton:
			// From 14.0, the 6th press gives 19.4, no update is sent and the level goes back to
			// 18.5.
			zoomLevel += 0.9f;
			if (zoomLevel > 19) {
				zoomLevel -= 0.9f;
				break;
			}
			MapStatusUpdate mu = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.setMapStatus(mu);
			break;
		case R.id.topPanelHandle:
			// Each press of the handle refills the city box with the located city, overwriting any
			// text typed there.
			cityInput.setText(city);
			toggleTopPanel(topPanelHidden);
			break;
		case R.id.nearbySearchButton:
			toggleTopPanel(topPanelHidden);
			// Copies the app's last known position; a zero latitude or longitude skips the search
			// but still closes or opens the top panel.
			location.setLatitude(app.location.latitude);
			location.setLongitude(app.location.longitude);
			if (location != null) {
				double lati = location.getLatitude();
				double longi = location.getLongitude();
				if (lati != 0 && longi != 0) {
					searchNearby(0, lati, longi);
				}
			}
			break;
		case R.id.citySearchButton:
			toggleTopPanel(topPanelHidden);
			searchInCity(0);
			break;
		case R.id.bottomPanelHandle:
			toggleBottomPanel(bottomPanelHidden);
			break;
		case R.id.drivingButton:
			// All three route buttons read the same start and end boxes; only the route type code
			// differs.
			searchRoute(topPanelHidden, 1, startInput.getText().toString(),
					endInput.getText().toString());
			break;
		case R.id.walkingButton:
			searchRoute(topPanelHidden, 2, startInput.getText().toString(),
					endInput.getText().toString());
			break;
		case R.id.transitButton:
			searchRoute(topPanelHidden, 3, startInput.getText().toString(),
					endInput.getText().toString());
			break;
		case R.id.normalMapButton:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			slidingMenu.showContent();
			break;
		case R.id.trafficMapButton:
			if (trafficEnabled) {
				baiduMap.setTrafficEnabled(false);
				trafficEnabled = false;
			} else {
				baiduMap.setTrafficEnabled(true);
				trafficEnabled = true;
			}
			slidingMenu.showContent();
			break;
		case R.id.satelliteMapButton:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			slidingMenu.showContent();
			break;
		case R.id.backButton:
			finishActivity();
			break;
		case R.id.menuButton:
			slidingMenu.showMenu();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.amap);
		
		// The intent must carry a Serializable Event under "event"; every setup step below reads
		// event.
		extras = getIntent().getExtras();
		event = (Event) extras.getSerializable("event");
		
		// The order matters. The header needs event. The map and view lookups must come before
		// their listeners are set. The sliding menu supplies addressText and resultList, so it
		// must be attached before they are filled.
		tryDownloadUpdate();
		downloadWelcomeImage();
		downloadCelebrateImages();
		initSlidingMenu();

		// Route searches use the app's located city, not the event's.
		city = app.location.city;
		
		address = event.getAddressNameInfo();
		addressText.setText(address);
		
		createCacheDirs();
	}

	@Override
	protected void onDestroy() {
		// Turns off location display and tears down the map before the search clients. Any
		// exception from MapView.onDestroy is swallowed, so the three destroy calls and
		// super.onDestroy still run.
		baiduMap.setMyLocationEnabled(false);
		try {
			mapView.onDestroy();
			mapView = null;
		} catch (Exception e) {
		}
		poiSearch.destroy();
		routePlanSearch.destroy();
		geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A missing result or any error shows a toast and stops. On success only the first route
		// line is drawn, and its overlay becomes the map's marker click listener, replacing any
		// earlier one.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage("抱歉，未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only failures are reported; a successful forward geocode changes nothing on screen.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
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

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result shows the not-found string, and RESULT_NOT_FOUND shows the error's name.
		// Any other error besides NO_ERROR passes both checks and does nothing.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			showToastMessage(result == null ? getString(R.string.text_not_found_result) : result.error + "");
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {			
			// Clearing removes the event and avatar markers and any earlier results; the POI
			// overlay then takes marker clicks, and zoomToSpan fits the camera to it.
			baiduMap.clear();
			PoiOverlay overlay = new PoiClickOverlay(EBaiduMapActivity.this, baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage("抱歉，未能找到结果");
		}
		// Updates the city used by route searches and the menu's address line; an empty address is
		// replaced with a fixed text.
		city = result.getAddressDetail().city;
		address = result.getAddress();
		if ("".equals(address)) {
			address = "暂无位置信息";
		}
		addressText.setText(address);
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage("抱歉，未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Same steps as the driving callback, drawing the first transit line.
			TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToastMessage("抱歉，未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Same steps again, drawing the first walking line.
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// index is the row in resultList. The adapter was built from users in event.signIns order,
		// so the row maps straight to its sign-in. The map centers on it without animation, and
		// the menu closes.
		EventSignIn eventSignIn = event.signIns.get(index);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(new LatLng(eventSignIn.latitude, eventSignIn.longitude));
		baiduMap.setMapStatus(mapStatusUpdate);
		slidingMenu.showContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen through finishActivity; returning false for every key leaves
		// the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return false;
	}

	@Override
	protected void onPause() {
		// The MapView is given the activity's pause and resume so the map stops and restarts with
		// the screen.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	// Adds an avatar marker for every sign-in and fills the user list.
	public void createCacheDirs() {
		// users follows event.signIns order, which onItemClick relies on to map a list row back to
		// a sign-in.
		users = new ArrayList<User>();
		View convertView = null;
		
		for (EventSignIn eventSignIn: event.signIns) {
	    	users.add(eventSignIn.user);
	    	MapViewHolder holder;
	    	// One item view is inflated on the first sign-in and reused for the rest, with its
	    	// holder kept as the view's tag.
	    	if(convertView == null) {
	    		convertView = getLayoutInflater().inflate(R.layout.user_list_item, null);
	    		holder = new MapViewHolder(this);
	    		holder.imageView = (CacheView) convertView.findViewById(R.id.image);
	    		convertView.setTag(holder);
	    	} else {
	    		holder = (MapViewHolder) convertView.getTag();
	    	}
	
	    	String url = ImageUrls.getAvatarUrl(eventSignIn.userId);
	    	holder.imageView.setImageFromUrl(url, R.drawable.ic_user);
	    	// fromView makes the marker icon from the view as it stands now, so each marker keeps
	    	// its own picture even though the same view is refilled on the next pass.
	    	BitmapDescriptor icon = BitmapDescriptorFactory.fromView(convertView);
			LatLng coordinate = new LatLng(eventSignIn.latitude, eventSignIn.longitude);
			OverlayOptions ooA = new MarkerOptions().position(coordinate)
					.icon(icon).zIndex(10);
			// The marker returned here is the one kept in lastMarker and in markers.
			lastMarker = (Marker) baiduMap.addOverlay(ooA);
			markers.add(lastMarker);
			baiduMap.addOverlay(ooA);
		}
	    // With no sign-ins, no markers are added and the list gets an empty adapter.
	    adapter = new EventUserListAdapter(this, users);
	    resultList.setAdapter(adapter);
	}
}
