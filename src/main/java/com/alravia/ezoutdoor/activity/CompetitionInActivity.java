/*
 * Shows a competition event on a Baidu map and sends the user on to the sign-in or treasure
 * screen. onCreate takes the event from the launching intent or from saved state, builds the map,
 * panels and sliding menu, then branches on the event pattern. Patterns "0" and "3" draw the first
 * line with its sign-in points and chain walking-route searches one segment at a time. Patterns
 * "1", "4" and "5" load treasure records through background tasks and mark found treasures. Every
 * search and route callback draws onto the shared baiduMap, a broadcast receiver keeps
 * currentLocation updated, and the sign-in button checks start time, distance and progress before
 * it launches CompetitioningActivity.
 */
package com.alravia.ezoutdoor.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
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
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.TextItemAdapter;
import com.alravia.ezoutdoor.adapter.SigninAdapter;
import com.alravia.ezoutdoor.adapter.TreasureAdapter;
import com.alravia.ezoutdoor.dialog.EzAlertDialogBuilder;
import com.alravia.ezoutdoor.dialog.ItemChoiceListener;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Line;
import com.alravia.ezoutdoor.model.LinePoint;
import com.alravia.ezoutdoor.model.SigninInfo;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.TreasureClue;
import com.alravia.ezoutdoor.model.TreasureRecord;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for dialog buttons, view clicks, list items, geocoding, POI and
 * route-plan results and update-dialog choices, so every callback below runs on this instance and
 * shares its fields.
 */
public class CompetitionInActivity extends BaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener,
		AdapterView.OnItemClickListener, OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener, OnGetRoutePlanResultListener,
		ItemChoiceListener {
	final static String TAG = CompetitionInActivity.class.getName();
	private LinearLayout mapContainer;
	private LinearLayout footerLayout;
	private ImageView eventLocationButton;
	private ImageView toggleTopButton;
	private ImageView toggleBottomButton;
	private ClearEditText cityEdit;
	private AutoCompleteTextView keywordEdit;
	private HandyTextView nearbySearchText;
	private HandyTextView citySearchText;
	private HandyTextView zoomInText;
	private HandyTextView zoomOutText;
	private HandyTextView drivingRouteText;
	private HandyTextView walkingRouteText;
	private HandyTextView transitRouteText;
	private ClearEditText startEdit;
	private ClearEditText endEdit;
	private HandyTextView normalMapTypeText;
	private HandyTextView trafficText;
	private HandyTextView satelliteMapTypeText;
	private HandyTextView addressText;
	private HandyTextView backButton;
	private HandyTextView eventNameText;
	HandyTextView signinCountText;
	private HandyTextView titleText;
	private HandyTextView statusText;
	private HandyTextView routeSwitchText;
	private HandyTextView locationSwitchText;
	private HandyTextView distanceText;
	private HandyTextView timeText;
	private HandyTextView calorieText;
	private ImageView menuButton;
	private ImageView signinButton;
	private LinearLayout topPanel;
	private LinearLayout bottomPanel;
	private ListView listView;
	/**
	 * The most recently added sign-in or treasure marker. clearLineMarkers does nothing until this
	 * has been set.
	 */
	private Marker lastMarker;
	private SlidingMenu slidingMenu;
	private boolean topPanelHidden;
	private boolean bottomPanelHidden;
	private Bundle arguments;
	private String city;
	private String address = "";
	private LatLng startPoint = null;
	private LatLng endPoint = null;
	/**
	 * Number of points in the current line. A line of n points has n - 1 walking segments.
	 */
	int segmentCount = 0;
	/**
	 * Count of segments whose walking route has been drawn. drawLine resets it and
	 * onGetWalkingRouteResult advances it to choose the next pair of points.
	 */
	int walkedSegmentIndex = 0;
	private SigninAdapter signinAdapter;
	private TreasureAdapter treasureAdapter;
	MapView mapView = null;
	PoiSearch poiSearch = null;
	private RoutePlanSearch routePlanSearch = null;
	GeoCoder geoCoder = null;
	/**
	 * Applied once the map is built, and moved in 0.9 steps by the zoom buttons.
	 */
	float zoomLevel = 17.0f;
	/**
	 * LocationDataReceiver fills this object field by field. It is never set to null, so the null
	 * checks on it always pass.
	 */
	BDLocation currentLocation = new BDLocation();
	Line currentLine;
	ArrayList<Treasure> treasures = new ArrayList<Treasure>();
	List<Treasure> allTreasures;
	ArrayList<TreasureClue> clues = new ArrayList<TreasureClue>();
	List<SigninInfo> signinInfos;
	/**
	 * True while walking results belong to the current line's segments. Only then are they stored
	 * and the next segment searched.
	 */
	boolean routing = false;
	/**
	 * Read from the "isOpen" extra or from saved state. The sign-in button checks it first.
	 */
	private boolean eventOpen = true;
	private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.event_location);
	/**
	 * Set by moveToMyLocation and cleared by toggleLocationSwitch. While it is true, the receiver
	 * pushes each location fix to the map's my-location layer.
	 */
	boolean followMyLocation;
	// 当前路线各段的步行规划结果
	private List<WalkingRouteLine> walkingRoutes = new ArrayList<WalkingRouteLine>();
	private LocationDataReceiver locationReceiver = null;
	MessageDialog confirmDialog = null;
	MessageDialog signinDialog = null;
	private MessageDialog pendingDialog = null;
	ImageView locationButton;
	ImageView clueListButton;
	InfoWindow infoWindow;
	private boolean trafficEnabled = false;
	/**
	 * One listener serves sign-in and treasure markers. addTreasureMarker also calls it directly
	 * to open a marker's info.
	 */
	private OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
	/**
	 * Holds sign-in and treasure markers so clearLineMarkers can remove them. Clue markers and
	 * event-location markers are not added here.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	Handler handler = new Handler();
	/**
	 * Recomputed by refreshTreasures. onCreate and the sign-in button compare it with
	 * treasures.size() to tell whether every treasure is found.
	 */
	int foundTreasureCount = 0;
	private int foundByMeCount = 0;
	/**
	 * Posted one second after onCreate and removed from the handler in onDestroy.
	 */
	Runnable refreshTask = new CompetitionInTimerRunnable(this);

	/**
	 * 绘制已被找到的宝藏，并显示宝藏统计
	 */
	final void refreshTreasures() {
		// Both counts are rebuilt from the whole list on each call rather than updated step by
		// step.
		foundTreasureCount = 0;
		foundByMeCount = 0;
		for (Treasure treasure : treasures) {
			// Only treasures whose isGet is "1" get a marker and count as found. A found treasure
			// without a record adds to foundTreasureCount but never to foundByMeCount.
			if ("1".equals(treasure.getIsGet())) {
				foundTreasureCount++;
				addTreasureMarker(treasure, false);
				if (treasure.getTreasureRecord() != null) {
					// Compares int values, because comparing two Integer objects with == would
					// test identity.
					if (treasure.getTreasureRecord().getUserId().intValue() == app.currentUser.id
							.intValue()) {
						foundByMeCount++;
					}
				}
			}
		}
		// Example: 5 treasures, 2 found, 1 of them by this user gives the three labels followed by
		// 5, 2 and 1, separated by two spaces. The round prefix is added first when the event is
		// reproducible.
		StringBuilder sb = new StringBuilder();
		// 复原活动，显示轮次
		if ("1".equals(event.getReproducible())) {
			sb.append("第").append(event.getCurrentBatch()).append("轮");
		}
		sb.append(getString(R.string.msg_static_competition_treasure_count));
		sb.append(treasures.size()).append("  ");
		sb.append(getString(R.string.msg_static_competition_found_treasure_count))
				.append(foundTreasureCount + "  ");
		sb.append(getString(R.string.msg_static_competition_found_treasure_by_me))
				.append(foundByMeCount);
		statusText.setText(sb.toString());
		// Attached here as well as in addLinePointMarkers, because treasure events never call that
		// method.
		baiduMap.setOnMarkerClickListener(markerClickListener);
		// A new adapter over the same list replaces whatever the list view showed before, such as
		// the sign-in rows.
		treasureAdapter = new TreasureAdapter(app, treasures);
		listView.setAdapter(treasureAdapter);
		// Centers on the event location once the markers are placed.
		showCurrentLocation();
	}

	private void loadTreasures() {
		// Runs LoadTreasuresTask through executeTask. onCreate uses it for line events that have
		// no lines, either in the event or in the cache.
		executeTask(new LoadTreasuresTask(this));
	}

	/**
	 * Takes the event's first line, fills the sign-in list, shows the line name, length and round,
	 * and draws it. With no lines it does nothing and leaves currentLine as it was.
	 */
	final void showFirstLine() {
		if (event.lines != null && event.lines.size() > 0) {
			currentLine = event.lines.get(0);
			// currentLine must be set before showSigninList, because queryLineSignins filters on
			// its lineId.
			showSigninList(currentLine);
			statusText.setText(currentLine.name);
			// The text appended is the length label, the length followed by the kilometre unit,
			// and the round from event.getCurrentBatch() in brackets.
			statusText
					.append(getString(R.string.msg_static_competition_line_length)
							+ currentLine.length
							+ "公里(第"
							+ event.getCurrentBatch()
							+ "轮)");
			// drawLine clears the whole map first, so anything drawn before this call is removed.
			drawLine(currentLine);
		}

	}

	/**
	 * Sends the event and the current line to CompetitioningActivity under request code 4, which
	 * onActivityResult answers by redrawing the first line. It then calls finishActivity.
	 */
	final void openCompetitioning() {
		Intent intent = new Intent(this, CompetitioningActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("event", event);
		bundle.putSerializable("line", currentLine);
		intent.putExtras(bundle);
		startActivityForResult(intent, 4);
		finishActivity();
	}

	final void openCompetitionTreasure() {
		// Java evaluates + from left to right, so the int user id and event id are summed before
		// any text is joined. Ids 12 and 30 become 42, not "1230".
		String beginSignin = app.cache.getAsString(app.currentUser.id.intValue()
				+ event.getEventId().intValue() + event.getCurrentBatch()
				+ "beginSignin");
		// Any cached value other than "beginSignin", including none at all, starts the sign-in
		// check before the next screen opens.
		if (!"beginSignin".equals(beginSignin)) {
			initSigninState();
		}
		// Hands the event and clues to the screen under request code 3; the treasures go through
		// the shared cache under "treasureList", where the screen reads them.
		Intent intent = new Intent(this, CompetitioningActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("event", event);
		app.cache.put("treasureList", treasures);
		bundle.putSerializable("clueList", clues);
		intent.putExtras(bundle);
		// onActivityResult answers request code 3 by reloading records without the reload flag.
		startActivityForResult(intent, 3);
		finishActivity();
	}

	/**
	 * Runs CheckSigninTask. Only openCompetitionTreasure calls this.
	 */
	private void initSigninState() {
		executeTask(new CheckSigninTask(this));
	}

	/**
	 * Turns following on and animates the map to app.location. That is a different source from the
	 * currentLocation the receiver fills.
	 */
	private void moveToMyLocation() {
		followMyLocation = true;
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
				app.location.latitude, app.location.longitude));
		baiduMap.animateMapStatus(u);

	}

	/**
	 * 创建打卡点图标
	 * 
	 * @param linePoint
	 */
	final BitmapDescriptor createLinePointIcon(LinePoint linePoint) {
		String rank = findSigninRank(linePoint);
		View infoView = null;
		ViewHolder holder = new ViewHolder(this);
		// findSigninRank returns null when there is no current line or no stored sign-in for this
		// point.
		if (rank != null) {
			infoView = getLayoutInflater().inflate(
					R.layout.custom_info_window_signined, null);
			holder.title = (HandyTextView) infoView
					.findViewById(R.id.textLineName);
			holder.rank = (HandyTextView) infoView
					.findViewById(R.id.textSigninRank);
			holder.title.setText(linePoint.name);
			holder.rank.setText(getString(R.string.label_static_event_rank)
					+ rank);
		} else {
			infoView = getLayoutInflater().inflate(
					R.layout.custom_info_window_point, null);
			holder.title = (HandyTextView) infoView
					.findViewById(R.id.textLineName);
			holder.title.setText(linePoint.name);
		}
		infoView.setTag(holder);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(infoView);
		return bitmap;
	}

	/**
	 * 创建宝藏图标
	 * 
	 * @param treasure
	 */
	final BitmapDescriptor createTreasureIcon(Treasure treasure) {
		View infoView = getLayoutInflater().inflate(
				R.layout.custom_info_window_treasure, null);
		ViewHolder holder = new ViewHolder(this);
		holder.title = (HandyTextView) infoView
				.findViewById(R.id.textTreasureName);
		holder.prize = (HandyTextView) infoView.findViewById(R.id.textPrize);
		infoView.setTag(holder);
		holder.title.setText(R.string.treasure);
		TreasureRecord treasureRecord = treasure.getTreasureRecord();
		if (treasureRecord != null) {
			if (treasureRecord.getUserId().intValue() == app.currentUser.id.intValue()) {
				holder.title.setText(R.string.text_find_by_me);
			}
		}
		holder.prize.setText(treasure.getPrizeName());
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(infoView);
		return bitmap;
	}

	/**
	 * Fades the view from opaque to clear over 500 ms and back again. Six repeats in reverse mode
	 * give seven half-second passes, about 3.5 seconds. A null view is ignored.
	 */
	private void startBlinkAnimation(View view) {
		if (view != null) {
			Animation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500); // duration - half a second
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(6);
			animation.setRepeatMode(Animation.REVERSE);
			view.startAnimation(animation);
		}

	}

	/**
	 * Builds one row per sign-in point. Index i uses the i-th stored sign-in, ordered by nowId,
	 * when one exists, and otherwise a placeholder built from the point. Example: three points and
	 * one stored sign-in give that record followed by placeholders for indexes 1 and 2.
	 */
	private void showSigninList(Line line) {
		List<SigninInfo> signins = new ArrayList<SigninInfo>();
		// Also refreshes the signinInfos field, which the sign-in button uses to tell whether the
		// user has started this line.
		signinInfos = queryLineSignins();
		SigninInfo tempSignin = null;
		for (int i = 0; i < line.signinLinePointLists.size(); i++) {
			if (signinInfos != null && i < signinInfos.size()) {
				tempSignin = signinInfos.get(i);
				// A null entry at an existing index adds no row, so the list can end up shorter
				// than the point count.
				if (tempSignin != null) {
					signins.add(tempSignin);
				}
			} else {
				LinePoint linePoint = line.signinLinePointLists.get(i);
				signins.add(new SigninInfo(event.getEventId().intValue(),
						line.lineId.intValue(), i, app.currentUser.id.intValue(), 0,
						linePoint.name, linePoint.pointId.intValue(), event
								.getCurrentBatch()));
			}
		}
		signinAdapter = new SigninAdapter(this, signins);
		listView.setAdapter(signinAdapter);
	}

	/**
	 * Places a treasure marker using pointY as latitude and pointX as longitude, stores the
	 * treasure under "treasure" for the click listener, and records the marker in markers. With
	 * showInfo true, it calls the click listener at once as if the marker had been tapped.
	 */
	private void addTreasureMarker(Treasure treasure, boolean showInfo) {
		Bundle extraInfo = new Bundle();
		extraInfo.putSerializable("treasure", treasure);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.treasure);
		LatLng latLng = new LatLng(treasure.getPointY(), treasure.getPointX());
		OverlayOptions option = new MarkerOptions().position(latLng)
				.icon(bitmap).zIndex(15).extraInfo(extraInfo);
		lastMarker = (Marker) (baiduMap.addOverlay(option));
		if (showInfo) {
			markerClickListener.onMarkerClick(lastMarker);
		}
		markers.add(lastMarker);
	}

	/**
	 * Adds a clue marker that carries the clue under "treasureClueKey". The marker is not kept in
	 * markers, so clearLineMarkers leaves it alone and only baiduMap.clear removes it.
	 */
	private void addClueMarker(TreasureClue treasureClue) {
		Bundle extraInfo = new Bundle();
		extraInfo.putSerializable("treasureClueKey", treasureClue);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.clue);
		// Py is used as latitude and Px as longitude, the same Y-then-X order as treasures and
		// line points.
		LatLng latLng = new LatLng(Double.valueOf(treasureClue.getPy()),
				Double.valueOf(treasureClue.getPx()));
		OverlayOptions option = new MarkerOptions().position(latLng)
				.icon(bitmap).zIndex(15).extraInfo(extraInfo);
		Marker marker = (Marker) (baiduMap.addOverlay(option));
	}

	/**
	 * Looks up this user's stored sign-in for the point in the current line, event and batch, and
	 * returns the rank of the first match, or null. The filter is built by joining the ids into
	 * quoted SQL literals.
	 */
	private String findSigninRank(LinePoint linePoint) {
		String rank = null;
		if (currentLine != null) {
			List<SigninInfo> queryRet = db.findAllByWhere(
					SigninInfo.class,
					"eventId = '" + event.getEventId() + "' and lineId = '"
							+ currentLine.lineId + "' and batch='"
							+ event.getCurrentBatch() + "' and userId = '"
							+ app.currentUser.id + "' and pointId='"
							+ linePoint.pointId + "'");
			if (queryRet != null && queryRet.size() > 0) {
				rank = queryRet.get(0).getRank();
			}
		}
		return rank;
	}

	private void clearViewAnimation(View view) {
		if (view != null) {
			view.clearAnimation();
		}
	}

	private void drawLine(Line line) {
		// Clearing removes every overlay first, including earlier routes, POI results and clue
		// markers.
		baiduMap.clear();
		this.clearLineMarkers();
		// From here on, walking results are treated as segments of this line and chained in
		// onGetWalkingRouteResult.
		routing = true;
		walkedSegmentIndex = 0;
		// Example: a line of four points has three segments, so three walking routes complete it.
		segmentCount = line.linePointList.size();
		LatLng latLng = new LatLng(event.getLatitude(), event.getLongitude());
		OverlayOptions option = new MarkerOptions().position(latLng)
				.icon(myLocationIcon).zIndex(9);
		baiduMap.addOverlay(option);
		addLinePointMarkers(line);
		// The line needs at least two points; get(1) throws on a shorter list.
		LinePoint a = line.linePointList.get(0);
		LinePoint b = line.linePointList.get(1);
		startPoint = new LatLng(a.pointY, a.pointX);
		endPoint = new LatLng(b.pointY, b.pointX);
		// 从缓存中加载路线
		List<WalkingRouteLine> routes = (List<WalkingRouteLine>) app.memoryCache
				.get(line.lineId);
		// Routes cached under the line id replace the current list when the cache holds any.
		if (routes != null && routes.size() > 0) {
			walkingRoutes.clear();
			walkingRoutes.addAll(routes);
		}
		// 初始化和绘制已经保存下来的路线，补全剩余路线
		if (walkingRoutes == null || walkingRoutes.size() != segmentCount - 1) {
			// Anything other than exactly one route per segment starts over: the list is emptied
			// and only the first segment is searched, and its result triggers the next one.
			walkingRoutes.clear();
			searchWalkingRoute(startPoint, endPoint);
		} else {
			// With a complete list, each segment is drawn directly and walkedSegmentIndex ends at
			// segmentCount - 1, for example 3 for four points, so no further search starts.
			for (WalkingRouteLine relaWalkingRouteLine : walkingRoutes) {
				LineWalkingRouteOverlay relaWalkingRouteOverlay = new LineWalkingRouteOverlay(
						this, baiduMap);
				relaWalkingRouteOverlay.setData(relaWalkingRouteLine);
				relaWalkingRouteOverlay.addToMap();
				walkedSegmentIndex++;
			}
		}
		// Adds the event marker again and centers the map on the event, which was already marked
		// above.
		showCurrentLocation();
	}

	/**
	 * Opens ClueDisplayActivity with only the clue's content text as an extra. No result is
	 * requested back.
	 */
	final void openClueContent(TreasureClue treasureClue) {
		Intent intent = new Intent(this, ClueDisplayActivity.class);
		intent.putExtra("treasureClueContentKey",
				treasureClue.getClueContent());
		startActivity(intent);
	}

	/**
	 * 添加地图标注
	 * 
	 * @param line
	 */
	private void addLinePointMarkers(Line line) {
		double lat = 0;
		double lng = 0;
		for (LinePoint linePoint : line.signinLinePointList) {
			lat = linePoint.pointY;
			lng = linePoint.pointX;
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.signin_point);
			LatLng latLng = new LatLng(lat, lng);
			Bundle extraInfo = new Bundle();
			extraInfo.putSerializable("linePoint", linePoint);
			OverlayOptions option = new MarkerOptions().position(latLng)
					.icon(bitmap).zIndex(15).extraInfo(extraInfo);
			lastMarker = (Marker) (baiduMap.addOverlay(option));
			baiduMap.setOnMarkerClickListener(markerClickListener);
			markers.add(lastMarker);
		}
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(new LatLng(lat, lng));
		baiduMap.setMapStatus(u);
	}

	/**
	 * The flag is passed through to LoadRecordsTask. The sign-in button passes true, while
	 * onCreate and onActivityResult pass false.
	 */
	private void loadRecords(boolean reload) {
		executeTask(new LoadRecordsTask(this, reload));
	}

	/**
	 * 添加本活动所有线索的标注
	 */
	private void addClueMarkers() {
		List<TreasureClue> clueList = db.findAllByWhere(
				TreasureClue.class,
				"eventId = '" + event.getEventId() + "'", "id");
		for (TreasureClue treasureClue : clueList) {
			addClueMarker(treasureClue);
		}
	}

	/**
	 * Binds the title bar: back finishes the screen, the menu image opens the sliding menu, and
	 * the location image shows the location dialog for currentLocation. It reads event, so event
	 * must already be set.
	 */
	private void initTopViews() {
		backButton = (HandyTextView) this.findViewById(R.id.textBackward);
		eventNameText = (HandyTextView) this.findViewById(R.id.textEventName);
		menuButton = (ImageView) this.findViewById(R.id.imageMenu);
		locationButton = (ImageView) this.findViewById(R.id.imageLocation);
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		eventNameText.setText(event.getEventName());
		menuButton.setImageResource(R.drawable.menu_btn_back);
	}

	/**
	 * Centers the map on the event's coordinates, not the device's, and adds another
	 * event-location marker on every call. setMapStatus jumps to the target, and animateMapStatus
	 * then animates toward the same target.
	 */
	private void showCurrentLocation() {
		LatLng ll = new LatLng(event.getLatitude(), event.getLongitude());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		OverlayOptions option = new MarkerOptions().position(ll)
				.icon(myLocationIcon).zIndex(9);
		baiduMap.addOverlay(option);
		baiduMap.setMapStatus(u);
		baiduMap.animateMapStatus(u);
	}

	/**
	 * Attaches a right-side menu that opens from the screen edge, then looks up the list, status,
	 * address and switch views and wires their clicks. onCreate runs this before any branch writes
	 * to statusText, listView or addressText.
	 */
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setMenu(R.layout.panel_menu);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		normalMapTypeText = (HandyTextView) this
				.findViewById(R.id.textNormalMapType);
		trafficText = (HandyTextView) this.findViewById(R.id.textTraffic);
		satelliteMapTypeText = (HandyTextView) this
				.findViewById(R.id.textSatelliteMapType);
		addressText = (HandyTextView) this.findViewById(R.id.textAddress);
		listView = (ListView) this.findViewById(R.id.list);
		signinCountText = (HandyTextView) this
				.findViewById(R.id.textSigninCount);
		titleText = (HandyTextView) this.findViewById(R.id.textTitle);
		statusText = (HandyTextView) this.findViewById(R.id.textStatus);
		routeSwitchText = (HandyTextView) this
				.findViewById(R.id.textSwitchRoute);
		locationSwitchText = (HandyTextView) this
				.findViewById(R.id.textLocationSwitch);
		signinButton = (ImageView) this.findViewById(R.id.imageSignin);
		locationSwitchText.setVisibility(View.VISIBLE);
		// setCompoundDrawables draws nothing until bounds are set, so each drawable first gets its
		// own minimum size as bounds.
		Drawable topDrawable = getResources().getDrawable(
				R.drawable.map_switch_locate);
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
				topDrawable.getMinimumHeight());
		locationSwitchText.setCompoundDrawables(null, topDrawable, null, null);
		routeSwitchText.setVisibility(View.VISIBLE);
		Drawable routeDrawable = getResources().getDrawable(
				R.drawable.map_switch_classify);
		routeDrawable.setBounds(0, 0, routeDrawable.getMinimumWidth(),
				routeDrawable.getMinimumHeight());
		routeSwitchText.setCompoundDrawables(null, routeDrawable, null, null);
		normalMapTypeText.setOnClickListener(this);
		trafficText.setOnClickListener(this);
		satelliteMapTypeText.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		signinButton.setOnClickListener(this);
		locationSwitchText.setOnClickListener(this);
		routeSwitchText.setOnClickListener(this);
	}

	/**
	 * 更新活动统计数据
	 */
	private void updateStatistics() {
		Object obj = app.cache
				.getAsObject(event.getEventId() + "countTime");
		if (obj != null) {
			timeText.setText(CommonUtils.formatChineseDuration(((Long) obj).longValue()));
		} else {
			timeText.setText("0" + getString(R.string.label_second));
		}
		Object cachedCalorie = app.cache.getAsObject(event.getEventId()
				+ "calorie");
		if (cachedCalorie != null) {
			calorieText.setText(((BigDecimal) cachedCalorie).toString()
					+ getString(R.string.label_calorie));
		} else {
			calorieText.setText("0" + getString(R.string.label_calorie));
		}
		Object cachedDistance = app.cache.getAsObject(event.getEventId()
				+ "distance");
		if (cachedDistance != null) {
			distanceText.setText(((BigDecimal) cachedDistance).toString()
					+ getString(R.string.label_kilometer));
		} else {
			distanceText.setText("0" + getString(R.string.label_kilometer));
		}
	}

	/**
	 * Returns this user's stored sign-ins for the current line, event and batch, ordered by nowId,
	 * or null when no line is current.
	 */
	final List<SigninInfo> queryLineSignins() {
		List<SigninInfo> queryRet = null;
		if (currentLine != null) {
			queryRet = db.findAllByWhere(SigninInfo.class,
					"eventId = '" + event.getEventId() + "' and lineId = '"
							+ currentLine.lineId + "' and batch='"
							+ event.getCurrentBatch() + "' and userId = '"
							+ app.currentUser.id + "'", "nowId");
		}
		return queryRet;
	}

	/**
	 * 显示所有宝藏线索
	 */
	private void showClueDialog() {
		List<String> clueTitles = new ArrayList<String>();
		List<TreasureClue> clueList = db.findAllByWhere(
				TreasureClue.class, "eventId = '" + event.getEventId() + "'",
				"id");
		for (TreasureClue treasureClue : clueList) {
			clueTitles.add(treasureClue.getClueContent());
		}
		AlertDialog.Builder builder = new EzAlertDialogBuilder(this,
				R.layout.dialog_clue);
		StringBuilder sb = new StringBuilder(
				getString(R.string.msg_static_competition_clue_count));
		sb.append(clues.size()).append("  ");
		sb.append(getString(R.string.msg_static_competition_found_treasure_count))
				.append(clueList == null ? 0 : clueList.size());
		builder.setTitle(sb);
		builder.setAdapter(new TextItemAdapter(this, clueTitles),
				new ClueSelectListener(this, clueList));
		builder.setNegativeButton(getString(R.string.btn_close),
				new CancelListener(this));
		builder.show();
	}

	/**
	 * Closes the menu and shows the update dialog prepared by showUpdateDialog, with this activity
	 * as item listener so a choice arrives in onItemChosen.
	 */
	private void showSlidingMenu() {
		slidingMenu.showContent();
		showUpdateDialog(CompetitionInActivity.this);
		updateDialog.setItemListener(this);
		updateDialog.show();
	}

	private void loadSigninRecords() {
		// Runs LoadCluesTask. The sign-in button calls this for reproducible line events.
		executeTask(new LoadCluesTask(this));
	}

	/**
	 * Runs LoadTreasureStatusTask. onCreate calls it for pattern "5" before loading records.
	 */
	private void loadTreasureStatus() {
		executeTask(new LoadTreasureStatusTask(this));
	}

	/**
	 * 发起附近范围的兴趣点检索
	 */
	public void searchNearbyPoi(int page, double lat, double lng) {
		LatLng ll = new LatLng(lat, lng);
		poiSearch.searchNearby((new PoiNearbySearchOption())
				.location(ll)
				.keyword(keywordEdit.getText().toString())
				.pageNum(
						page));
	}

	/**
	 * 发起步行路线规划
	 */
	public void searchWalkingRoute(LatLng startPoint, LatLng endPoint) {
		PlanNode stNode = PlanNode.withLocation(startPoint);
		PlanNode enNode = PlanNode.withLocation(endPoint);
		routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(
				stNode).to(enNode));
	}

	/**
	 * 发起路线规划
	 */
	public void searchRoute(boolean hasShownDialogue, int plan, String start,
			String end) {
		if (city != null && !city.isEmpty()) {
			baiduMap.clear();
			this.clearLineMarkers();
			PlanNode stNode = PlanNode.withCityNameAndPlaceName(city, start);
			PlanNode enNode = PlanNode.withCityNameAndPlaceName(city, end);
			if (plan == 1) {
				routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
						.from(stNode).to(enNode));
			}
			if (plan == 2) {
				routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
						.from(stNode).to(enNode));
			}
			if (plan == 3) {
				routePlanSearch.transitSearch((new TransitRoutePlanOption())
						.from(stNode).city(city).to(enNode));
			}
			// Passes the current flag, so the bottom panel switches to its other state, but only
			// while the top panel flag is false.
			toggleBottomPanel(bottomPanelHidden);
		} else {
			this.showMessage(getString(R.string.text_location_not_determine));
		}
	}

	/**
	 * Keeps the update dialog's chosen index in the inherited tempInt.
	 */
	@Override
	public void onItemChosen(int index) {
		this.tempInt = index;
	}

	/**
	 * Hides the panel when given true and shows it when given false, then sets topPanelHidden to
	 * the opposite of the argument. Callers pass topPanelHidden, so calls alternate: the flag
	 * starts false, the first call shows the panel and sets it true, and the next call hides it
	 * again.
	 */
	public void toggleTopPanel(boolean isHidden) {
		if (isHidden) {
			Animation hiddenAction = AnimationUtils.loadAnimation(this,
					R.anim.slide_to_top_exit);
			topPanel.startAnimation(hiddenAction);
			topPanel.setVisibility(View.GONE);
			toggleTopButton.setImageDrawable(getResources().getDrawable(
					R.drawable.top_panel_show));
			topPanelHidden = false;
		} else {
			Animation showAction = AnimationUtils.loadAnimation(this,
					R.anim.slide_to_top_enter);
			topPanel.startAnimation(showAction);
			topPanel.setVisibility(View.VISIBLE);
			toggleTopButton.setImageDrawable(getResources().getDrawable(
					R.drawable.top_panel_closed));
			topPanelHidden = true;
		}
	}

	/**
	 * Searches within the city typed in cityEdit for the keyword field's text. Results come back
	 * in onGetPoiResult.
	 */
	public void searchCityPoi(int page) {
		poiSearch.searchInCity((new PoiCitySearchOption()).city(
				cityEdit.getText().toString()).keyword(
				keywordEdit.getText().toString()).pageNum(page));
	}

	/**
	 * Acts only while topPanelHidden is false, which after a toggle means the top panel is hidden;
	 * otherwise the call does nothing. Inside, it uses the same true-hides, false-shows scheme as
	 * toggleTopPanel.
	 */
	public void toggleBottomPanel(boolean isHidden) {
		if (!topPanelHidden) {
			if (isHidden) {
				Animation hiddenAction = AnimationUtils.loadAnimation(this,
						R.anim.slide_to_top_exit);
				bottomPanel.startAnimation(hiddenAction);
				bottomPanel.setVisibility(View.GONE);
				toggleBottomButton.setImageDrawable(getResources().getDrawable(
						R.drawable.bottom_panel_show));
				bottomPanelHidden = false;
			} else {
				Animation showAction = AnimationUtils.loadAnimation(this,
						R.anim.slide_to_top_enter);
				bottomPanel.startAnimation(showAction);
				bottomPanel.setVisibility(View.VISIBLE);
				toggleBottomButton.setImageDrawable(getResources().getDrawable(
						R.drawable.top_panel_closed));
				bottomPanelHidden = true;
			}
		}
	}

	/**
	 * Finds the panel and statistics views, builds the MapView in code inside mapContainer, and
	 * assigns baiduMap. It also creates the POI, route and geocode searchers with this activity as
	 * listener, and registers the location receiver. Everything later that draws or searches needs
	 * these objects, so onCreate runs this before any branch.
	 */
	protected void initViews() {
		eventLocationButton = (ImageView) this.findViewById(R.id.buttonTarget);
		toggleTopButton = (ImageView) this.findViewById(R.id.toggleTopButton);
		toggleBottomButton = (ImageView) this
				.findViewById(R.id.toggleBottomButton);
		zoomInText = (HandyTextView) this.findViewById(R.id.textZoomIn);
		zoomOutText = (HandyTextView) this.findViewById(R.id.textZoomOut);
		clueListButton = (ImageView) this.findViewById(R.id.imageList);
		cityEdit = (ClearEditText) this.findViewById(R.id.editCity);
		keywordEdit = (AutoCompleteTextView) this
				.findViewById(R.id.editKeyword);
		nearbySearchText = (HandyTextView) this
				.findViewById(R.id.textNearbySearch);
		citySearchText = (HandyTextView) this.findViewById(R.id.textCitySearch);
		topPanel = (LinearLayout) this.findViewById(R.id.topPanel);
		bottomPanel = (LinearLayout) this.findViewById(R.id.bottomPanel);
		footerLayout = (LinearLayout) this.findViewById(R.id.container);

		distanceText = (HandyTextView) this.findViewById(R.id.textCurrentValue);
		timeText = (HandyTextView) this.findViewById(R.id.textTimeValue);
		calorieText = (HandyTextView) this.findViewById(R.id.textCalorieValue);
		HandyTextView textspeed = (HandyTextView) this
				.findViewById(R.id.textSpeed);
		textspeed.setVisibility(View.GONE);
		drivingRouteText = (HandyTextView) this
				.findViewById(R.id.textDrivingRoute);
		walkingRouteText = (HandyTextView) this
				.findViewById(R.id.textWalkingRoute);
		transitRouteText = (HandyTextView) this
				.findViewById(R.id.textTransitRoute);
		startEdit = (ClearEditText) this.findViewById(R.id.editStart);
		endEdit = (ClearEditText) this.findViewById(R.id.editEnd);
		mapContainer = (LinearLayout) this.findViewById(R.id.mapContainer);
		// 构造地图状态
		MapStatus ms = new MapStatus.Builder().target(new LatLng(39.904965, 116.327764))
				.zoom(13.5f).build();
		// 定义地图状态
		BaiduMapOptions options = new BaiduMapOptions();
		// The map's own zoom controls are turned off; the zoom texts change zoomLevel instead.
		options.zoomControlsEnabled(false).mapStatus(ms);
		mapView = new MapView(this, options);
		mapContainer.addView(mapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		// Replaces the 13.5 zoom of the initial status with zoomLevel, which is 17 at this point.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(u);
		baiduMap.setOnMapStatusChangeListener(new CompetitionInMapStatusListener(this));
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		locationReceiver = new LocationDataReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER");
		// Paired with unregisterReceiver in onDestroy. Only broadcasts with this exact action
		// reach the receiver.
		registerReceiver(locationReceiver, intentFilter);
	}

	/**
	 * Needs initViews to have run first, because it uses the views found there.
	 */
	protected void bindClickListeners() {
		eventLocationButton.setOnClickListener(this);
		clueListButton.setOnClickListener(this);
		toggleTopButton.setOnClickListener(this);
		toggleBottomButton.setOnClickListener(this);
		nearbySearchText.setOnClickListener(this);
		citySearchText.setOnClickListener(this);
		zoomInText.setOnClickListener(this);
		zoomOutText.setOnClickListener(this);
		drivingRouteText.setOnClickListener(this);
		walkingRouteText.setOnClickListener(this);
		transitRouteText.setOnClickListener(this);
	}

	/**
	 * 在跟随我的位置和显示活动地点之间切换
	 */
	private void toggleLocationSwitch() {
		slidingMenu.showContent();
		if (followMyLocation) {
			followMyLocation = false;
			showCurrentLocation();
		} else {
			moveToMyLocation();
		}
	}

	final void showMessage(String message) {
		showToastMessage(message);
	}

	final void showMessage(int textId) {
		showToast(textId);
	}

	/**
	 * Removes each marker in markers from the map, but only after lastMarker has been set.
	 */
	public void clearLineMarkers() {
		if (lastMarker != null && markers.size() > 0) {
			for (int i = 0; i < markers.size(); i++) {
				markers.get(i).remove();
			}
		}
	}

	/**
	 * Acts only when the result carries "isReturnUpdate" set to true. Code 3 reloads treasure
	 * records and code 4 redraws the first line; a missing intent or bundle is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle = data != null ? data.getExtras() : null;
		if (bundle != null) {
			boolean requestUpdate = bundle.getBoolean("isReturnUpdate");
			if (requestUpdate) {
				switch (requestCode) {
				case 3:
					loadRecords(false);
					break;
				case 4:
					showFirstLine();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Button 0 of confirmDialog opens the line screen, and button 0 of signinDialog opens the
	 * treasure screen. Any click on any dialog then dismisses it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog == confirmDialog) {
			switch (which) {
			case 0:
				openCompetitioning();
				break;
			default:
				break;
			}
		} else if(dialog == signinDialog){
			switch (which) {
			case 0:
				openCompetitionTreasure();
				break;
			default:
				break;
			}
		}
		dialog.dismiss();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageLocation:
			// Passes currentLocation, which the receiver fills, not app.location.
			showLocationDialog(currentLocation, this);
			break;
		case R.id.imageMenu:
			slidingMenu.showMenu();
			break;
		case R.id.buttonTarget:
			showCurrentLocation();
			break;
		case R.id.textZoomOut:
			// Each tap changes zoomLevel by 0.9. A level below 3 or above 19 is not applied to the
			// map and the step is undone; for example, from 17 a third zoom-in stays at 18.8.
			zoomLevel = zoomLevel - 0.9f;
			if (zoomLevel < 3) {
				zoomLevel = zoomLevel + 0.9f;
			} else {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
				baiduMap.setMapStatus(u);
			}
			break;
		case R.id.textZoomIn:
			zoomLevel = zoomLevel + 0.9f;
			if (zoomLevel > 19) {
				zoomLevel = zoomLevel - 0.9f;
			} else {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
				baiduMap.setMapStatus(u);
			}
			break;
		case R.id.textBackward:
			finishActivity();
			break;
		case R.id.toggleBottomButton:
			toggleBottomPanel(bottomPanelHidden);
			break;
		case R.id.textNormalMapType:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			slidingMenu.showContent();
			break;
		case R.id.textSatelliteMapType:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			slidingMenu.showContent();
			break;
		case R.id.textTraffic:
			if (trafficEnabled) {
				baiduMap.setTrafficEnabled(false);
				trafficEnabled = false;
			} else {
				baiduMap.setTrafficEnabled(true);
				trafficEnabled = true;
			}
			slidingMenu.showContent();
			break;
		case R.id.toggleTopButton:
			// Puts the current city into the city box before the top panel is shown or hidden.
			cityEdit.setText(city);
			toggleTopPanel(topPanelHidden);
			break;
		case R.id.textCitySearch:// 搜索附近
			toggleTopPanel(topPanelHidden);
			// The coordinate check skips the search whenever currentLocation has a latitude or
			// longitude of 0.
			if (currentLocation != null) {
				double latitude = currentLocation.getLatitude();
				double longitude = currentLocation.getLongitude();
				if (latitude != 0 && longitude != 0) {
					searchNearbyPoi(0, latitude, longitude);
				}
			}
			break;
		case R.id.textNearbySearch:
			toggleTopPanel(topPanelHidden);
			searchCityPoi(0);
			break;
		case R.id.textDrivingRoute:
			searchRoute(topPanelHidden, 1, startEdit.getText().toString(),
					endEdit.getText().toString());
			break;
		case R.id.textTransitRoute:
			// Clearing routing stops later walking results from being added to the line's segments
			// until drawLine sets it again.
			routing = false;
			searchRoute(topPanelHidden, 3, startEdit.getText().toString(),
					endEdit.getText().toString());
			break;
		case R.id.textWalkingRoute:
			searchRoute(topPanelHidden, 2, startEdit.getText().toString(),
					endEdit.getText().toString());
			break;
		case R.id.textSwitchRoute:
			showSlidingMenu();
			break;
		case R.id.textLocationSwitch:
			toggleLocationSwitch();
			break;
		case R.id.imageList:
			showClueDialog();
			break;
		case R.id.imageSignin:
			clearViewAnimation(signinButton);
			// Goes on when eventOpen is true or getEventRegistered is anything other than 1;
			// otherwise the user is told to register.
			if (eventOpen || event.getEventRegistered().intValue() != 1) {
				long currentTime = CommonUtils.getNowTimestamp();
				// A positive difference means the start time is still ahead; the remainder is
				// shown formatted as a duration.
				long differTime = event.getEventStartTime() - currentTime;
				if (differTime > 0) {
					this.showMessage(getString(R.string.message_event_not_started)
							+ CommonUtils.formatChineseDuration(differTime));
				} else {
					if ("0".equals(event.getEventPattern())
							|| "3".equals(event.getEventPattern())) {
						// Line events need a current line, and only showFirstLine sets one.
						if (currentLine == null) {
							this.showMessage(getString(R.string.message_event_error));
						} else {
							LatLng currentLatLng = new LatLng(
									app.location.latitude,
									app.location.longitude);
							LinePoint firstLinePoint = currentLine.linePointList
									.get(0);
							LatLng firstLatLng = new LatLng(
									firstLinePoint.pointY, firstLinePoint.pointX);
							// DistanceUtil returns metres, so the user must be within 100 m of the
							// line's first point, unless stored sign-ins for this line already
							// exist.
							double distance = DistanceUtil.getDistance(
									currentLatLng, firstLatLng);
							if (distance <= 100
									|| (signinInfos != null && signinInfos
											.size() > 0)) {
								// Reproducible events go through LoadCluesTask. Other events open
								// the line screen unless every sign-in point already has a stored
								// sign-in, for example 4 stored for 4 points.
								if ("1".equals(event.getReproducible())) {
									loadSigninRecords();
								} else {
									if (signinInfos != null
											&& signinInfos.size() == currentLine.signinLinePointLists
													.size()) {
										this.showMessage(getString(R.string.message_signin_over));
									} else {
										openCompetitioning();
									}
								}
							} else {
								this.showMessage(getString(R.string.message_signin_point_too_far));
								// Besides the message, the map switches to following the device.
								moveToMyLocation();
							}
						}
					} else if ("1".equals(event.getEventPattern())
							|| "4".equals(event.getEventPattern())
							|| "5".equals(event.getEventPattern())) {
						// An empty treasure list is reported as not set up.
						if (treasures != null && treasures.size() > 0) {
							// Only non-reproducible events stop once all treasures are found; for
							// example, 3 of 3 found blocks sign-in, while a reproducible event
							// reloads records either way.
							if ("0".equals(event.getReproducible())
									&& foundTreasureCount >= treasures.size()) {
								this.showMessage(R.string.message_treasure_all_found);
							} else {
								loadRecords(true);
							}
						} else {
							this.showMessage(getString(R.string.text_treasure_not_setup));
						}
					} else {
						this.showMessage(R.string.message_sport_not_opened);
					}
				}
			} else {
				showMessage(getString(R.string.message_register_required));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLocation();
		// Android requires requestWindowFeature before setContentView and throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_competition_info);
		// With saved state, the event, open flag, treasures and clues come from
		// onRestoreInstanceState. Otherwise the launching intent must carry an "event" extra,
		// because a missing bundle or event fails at its first use.
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		} else {
			arguments = getIntent().getExtras();
			event = (Event) arguments.getSerializable("event");
			eventOpen = arguments.getBoolean("isOpen");
		}
		// Order matters here: the top views read event, initViews creates baiduMap, and
		// initSlidingMenu finds statusText, listView and addressText, all before the branches
		// below use them.
		initTopViews();
		initViews();
		bindClickListeners();
		initSlidingMenu();
		// city starts from app.location and is replaced by reverse-geocode results. searchRoute
		// needs it to be non-empty.
		city = app.location.city;
		address = event.getAddressNameInfo();
		addressText.setText("  " + address);
		if ("0".equals(event.getEventPattern())
				|| "3".equals(event.getEventPattern())) {
			if (event.lines != null && event.lines.size() > 0) {
				showFirstLine();
			} else {
				@SuppressWarnings("unchecked")
				List<Line> lines = (List<Line>) app.cache
						.getAsObject(String.valueOf(event.getEventId()));
				// Lines cached under the event id, as a string key, are appended to event.lines
				// before the first one is shown.
				if (lines != null && lines.size() != 0) {
					if (event.lines == null) {
						event.lines = new ArrayList<Line>();
					}
					event.lines.addAll(lines);
					showFirstLine();
				} else {
					// When no lines exist anywhere, LoadTreasuresTask is started.
					loadTreasures();
				}
			}
		} else if ("1".equals(event.getEventPattern())
				|| "4".equals(event.getEventPattern())
				|| "5".equals(event.getEventPattern())) {
			// Before this point only onRestoreInstanceState can replace the empty treasure list,
			// so a fresh start always loads records instead.
			if (treasures != null && treasures.size() > 0) {
				refreshTreasures();
			} else {
				// 加载宝藏点
				if ("5".equals(event.getEventPattern())) {
					// Pattern "5" also loads the treasure status and draws the stored clue
					// markers.
					loadTreasureStatus();
					addClueMarkers();
				}
				loadRecords(false);
			}
		} else {
			showMessage(R.string.message_sport_not_opened);
			// finish() does not end this method, so the timer, title and statistics below are
			// still set up.
			finish();
		}
		// Starts refreshTask one second after creation.
		handler.postDelayed(refreshTask, 1000);
		// treasures.size() > 0 stops an empty list from counting as all found, since 0 >= 0 would
		// otherwise hold.
		if ("2".equals(event.getTimeState())
				|| ("0".equals(event.getReproducible())
						&& treasures.size() > 0 && foundTreasureCount >= treasures
						.size())) {
			eventNameText.setText(event.getEventName()
					+ getString(R.string.text_finished));
		} else {
			// Otherwise the sign-in button is shown and blinks for about 3.5 seconds.
			signinButton.setVisibility(View.VISIBLE);
			startBlinkAnimation(signinButton);
		}
		updateStatistics();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The my-location layer is turned off before the map view is destroyed, and any exception
		// from destroying the map is swallowed.
		baiduMap.setMyLocationEnabled(false);
		try {
			mapView.onDestroy();
			// A null mapView makes LocationDataReceiver ignore any broadcast that still arrives.
			mapView = null;
		} catch (Exception e) {
		}
		if (locationReceiver != null) {
			this.unregisterReceiver(locationReceiver);
		}
		poiSearch.destroy();
		routePlanSearch.destroy();
		geoCoder.destroy();
		// Removes any pending post of refreshTask from the handler.
		handler.removeCallbacks(refreshTask);
	}

	/**
	 * Draws the first driving route and zooms the map to fit it. A null result or any error shows
	 * the not-found message instead.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			this.showMessage(getString(R.string.text_not_found_result));
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * Forward geocoding results are only checked for errors; a success draws nothing.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			this.showMessage(getString(R.string.text_not_found_result));
		}
	}

	/**
	 * Shows the POI's name and address as a toast, or the not-found message.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			this.showMessage(getString(R.string.text_not_found_result));
		} else {
			this.showMessage(result.getName() + ": " + result.getAddress());
		}
	}

	/**
	 * A null result shows the not-found message, and RESULT_NOT_FOUND shows the error's name. A
	 * successful result replaces all overlays with the POI overlay and zooms to fit; other errors
	 * show nothing.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			this.showMessage(result == null ? getString(R.string.text_not_found_result) : "" + result.error);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			baiduMap.clear();
			this.clearLineMarkers();
			PoiOverlay overlay = new PoiResultOverlay(this, baiduMap);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
			return;
		}

	}

	/**
	 * Takes the city and address from a successful reverse geocode. The city feeds searchRoute,
	 * and an empty address is replaced by the location-error text.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			this.showMessage(getString(R.string.text_not_found_result));
			return;
		}
		city = result.getAddressDetail().city;
		address = result.getAddress();
		if ("".equals(address)) {
			address = getString(R.string.text_location_error);
		}
		addressText.setText("   " + address);
	}

	/**
	 * Draws the first transit route and fits the map to it; a null result or any error shows the
	 * not-found message.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			this.showMessage(getString(R.string.text_not_found_result));
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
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

	/**
	 * Draws the first walking route. While routing, the route is stored and walkedSegmentIndex k
	 * then plans points k to k+1, until k reaches segmentCount - 1 and the full list is cached
	 * under the line id. For four points, results 1 and 2 start segments 1-2 and 2-3, and result 3
	 * caches three routes.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			this.showMessage(getString(R.string.text_not_found_result));
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			LineWalkingRouteOverlay overlay = new LineWalkingRouteOverlay(this,
					baiduMap);
			WalkingRouteLine routeLine = result.getRouteLines().get(0);
			overlay.setData(routeLine);
			overlay.addToMap();
			if (routing) {
				walkingRoutes.add(routeLine);// 先添加，再规划，后面需要加载。
				walkedSegmentIndex++;
				// A failed segment returns early above, so the chain stops at that segment and
				// nothing is cached.
				if (walkedSegmentIndex < segmentCount - 1) {
					LinePoint a = currentLine.linePointList
							.get(walkedSegmentIndex);
					LinePoint b = currentLine.linePointList
							.get(walkedSegmentIndex + 1);
					startPoint = new LatLng(a.pointY, a.pointX);
					endPoint = new LatLng(b.pointY, b.pointX);
					searchWalkingRoute(startPoint, endPoint);
				} else {
					app.memoryCache.put(currentLine.lineId, walkingRoutes);
				}
			}
		}

	}

	/**
	 * Taps on the sliding list only close the menu.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		slidingMenu.showContent();
	}

	/**
	 * Back leaves through finishActivity. The method returns false for every key, so the event is
	 * reported as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Restores the fields written by onSaveInstanceState. onCreate also calls it directly, so
	 * event is set before the views are built.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		event = (Event) savedInstanceState.getSerializable("event");
		eventOpen = savedInstanceState.getBoolean("isOpen");
		@SuppressWarnings("unchecked")
		ArrayList<Treasure> trea = (ArrayList<Treasure>) savedInstanceState
				.getSerializable("treasureList");
		treasures = trea;
		clues = (ArrayList<TreasureClue>) savedInstanceState
				.getSerializable("clueList");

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
		outState.putBoolean("isOpen", eventOpen);
		outState.putSerializable("treasureList", treasures);
		outState.putSerializable("clueList", clues);
	}

	/**
	 * 接收定位数据广播，更新当前位置及定位图标
	 */
	public class LocationDataReceiver extends BroadcastReceiver {
		final CompetitionInActivity activity;
		public LocationDataReceiver(CompetitionInActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity.currentLocation != null && activity.mapView != null) {
				// The intent must carry extras; any missing key reads as the Bundle default, such
				// as 0 for numbers or null for strings.
				Bundle bundle = intent.getExtras();
				activity.currentLocation.setTime(bundle
						.getString("time"));
				activity.currentLocation.setLatitude(bundle
						.getDouble("latitude"));
				activity.currentLocation.setLongitude(bundle
						.getDouble("longitude"));
				activity.currentLocation.setDirection(bundle
						.getFloat("direction"));
				activity.currentLocation.setAddrStr(bundle
						.getString("addr"));
				activity.currentLocation.setSatelliteNumber(bundle
						.getInt("satellite"));
				activity.currentLocation.setRadius(bundle
						.getFloat("radius"));
				activity.currentLocation.setSpeed(bundle
						.getFloat("speed"));
				activity.currentLocation.setLocType(bundle
						.getInt("locType"));
				// A GPS fix with a radius of 20 or less, such as 15, gets the accurate icon, and a
				// radius of 25 gets the inaccurate one. Any other fix type gets the plain icon.
				if (BDLocation.TypeGpsLocation == activity.currentLocation
						.getLocType()) {
					if (activity.currentLocation.getRadius() <= 20f) {
						activity.locationButton
								.setImageResource(R.drawable.menu_btn_locate_accurate);
					} else {
						activity.locationButton
								.setImageResource(R.drawable.menu_btn_locate_unaccurate);
					}
				} else {
					activity.locationButton
							.setImageResource(R.drawable.menu_btn_locate);
				}
				if (activity.followMyLocation) {
					// Uses NORMAL mode with direction shown and no custom icon, and is set again
					// before each location update.
					activity.baiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									MyLocationConfiguration.LocationMode.NORMAL,
									true, null));
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(activity.currentLocation.getRadius())
							.direction(activity.currentLocation.getDirection())
							.latitude(activity.currentLocation.getLatitude())
							.longitude(activity.currentLocation.getLongitude())
							.build();
					activity.baiduMap.setMyLocationData(locData);
				}
			}
		}
	}

}
