/*
 * Runs the live map screen of an outdoor event. It takes the event, its line and its treasures
 * from saved state or the launching intent, builds the Baidu map and controls, and then branches
 * on the event pattern: patterns 0 and 3 draw a sign-in route, while patterns 1, 4 and 5 get
 * treasure markers and the radar, compass, question and clue tools. Location broadcasts drive the
 * flow: the location receiver updates currentLocation and calls the proximity checks here. Those
 * checks open one prompt at a time, guarded by currentTreasureIndex, currentSigninIndex and the
 * dialog fields. Confirming a prompt queues server tasks, and elapsed time, calories, distance and
 * equipment counts are kept in app.cache.
 */
package com.alravia.ezoutdoor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.GeofenceClient;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.TanmuActivity;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.adapter.SigninAdapter;
import com.alravia.ezoutdoor.adapter.TextItemAdapter;
import com.alravia.ezoutdoor.adapter.TreasureAdapter;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.dialog.EzAlertDialogBuilder;
import com.alravia.ezoutdoor.dialog.ItemChoiceListener;
import com.alravia.ezoutdoor.fragment.EventInfoFragment;
import com.alravia.ezoutdoor.model.EquipRecord;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Line;
import com.alravia.ezoutdoor.model.LinePoint;
import com.alravia.ezoutdoor.model.SigninInfo;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.TreasureAnswer;
import com.alravia.ezoutdoor.model.TreasureClue;
import com.alravia.ezoutdoor.model.TreasureQuestion;
import com.alravia.ezoutdoor.model.TreasureRecord;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.net.GeoDistance;
import com.alravia.ezoutdoor.sensor.OrientationMonitor;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.RippleView;
import com.alravia.ezoutdoor.view.RotatingImageView;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CompetitioningActivity extends TanmuActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnGetRoutePlanResultListener, ItemChoiceListener {

	/**
	 * Log tag used by every catch block in this class.
	 */
	static final String TAG = CompetitioningActivity.class.getName();
	/**
	 * Created in downloadCelebrateImages and set to null in onDestroy; the receivers test it for
	 * null so they ignore broadcasts after destruction.
	 */
	MapView mapView = null;
	private RoutePlanSearch routeSearch = null;
	/**
	 * Created during map setup with a GeofenceListener registered on it.
	 */
	public GeofenceClient geofenceClient = null;
	ImageView tanmuQuitButton;
	/**
	 * Boxed, so it is null until a question is first picked; true means questionIndex points into
	 * nearQuestions, false means it points into farQuestions.
	 */
	Boolean nearQuestionChosen;
	TreasureQuestion currentQuestion;
	InfoWindow infoWindow;
	private HandyTextView titleBackText;
	private HandyTextView titleText;
	private ImageView menuButton;
	private ImageView locationStateIcon;
	private ImageView radarIntroIcon;
	private ImageView compassIntroIcon;
	private ImageView unansweredIntroIcon;
	private ImageView answeredIntroIcon;
	private ImageView clueIntroIcon;
	private ImageView locateButton;
	private ImageView tanmuOpenButton;
	private ImageView friendsButton;
	private Button radarButton;
	/**
	 * Its enabled state doubles as the compass-mode flag: startCompassMode disables it, and the
	 * location receiver skips all map updates while it is disabled.
	 */
	Button compassButton;
	private Button answeredButton;
	private Button unansweredButton;
	private Button clueButton;
	private int questionMode;// 1未答题目；2已答题目
	MediaPlayer mediaPlayer;
	Projection projection;
	private RotatingImageView compassView;
	/**
	 * Set by updateNearestTarget to the first treasure or clue after sorting, or to the user's own
	 * position when nothing is left.
	 */
	LatLng targetLatLng;
	boolean targetIsClue;
	Marker selectedMarker;
	/**
	 * Distance to that target in whole metres, as text; when no target is found it keeps the value
	 * from the previous call.
	 */
	String targetDistance;
	int questionIndex;
	private SlidingMenu slidingMenu;
	private HandyTextView normalMapText;
	private HandyTextView trafficText;
	private HandyTextView satelliteText;
	private HandyTextView addressText;
	private ListView sideListView;
	HandyTextView sideTopText;
	private HandyTextView sideTitleText;
	private LinearLayout mapContainer;
	private HandyTextView radarCountText;
	private HandyTextView compassCountText;
	private HandyTextView unansweredCountText;
	private HandyTextView answeredCountText;
	private HandyTextView clueCountText;
	private HandyTextView zoomInButton;
	private HandyTextView zoomOutButton;
	HandyTextView distanceText;
	HandyTextView timeText;
	HandyTextView calorieText;
	private ClearEditText tanmuEditText;
	private HandyTextView tanmuSendButton;
	ImageView equipButton;
	private ImageView helpButton;
	RippleView radarView;
	boolean radarRunning;
	/**
	 * Remaining radar uses: the event's equipment restriction under key "0" gives the start value,
	 * and the cached count replaces it whenever the panel opens.
	 */
	int radarCount;
	/**
	 * Remaining compass uses, handled the same way as the radar count but under restriction key
	 * "1".
	 */
	int compassCount;
	int radarUsedCount;
	int compassUsedCount;
	/**
	 * Reset to 0 by each startRadar call before the countdown thread starts.
	 */
	int radarTick;
	/**
	 * Hidden markers for targets within 500 m, filled by addTreasureMarkers and addClueMarkers and
	 * removed and cleared in stopRadar.
	 */
	ArrayList<Marker> scanMarkers = new ArrayList<Marker>();
	private LinearLayout equipPanel;
	LinearLayout questionPanel;
	LinearLayout cluePanel;// 猜字谜，指南针与雷达寻宝图标
	private BitmapDescriptor foundTreasureIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.treasure_opened);
	BitmapDescriptor hiddenTreasureIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.treasure_hidden);
	BitmapDescriptor clueIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.clue_marker);
	private boolean trafficEnabled = false;
	private TreasureAdapter treasureAdapter;
	private HandyTextView myPointButton;
	private HandyTextView allButton;
	HandyTextView statusHintText;
	LinearLayout statusHintPanel;
	private View allDivider;
	private View eventsDivider;
	Line eventLine;
	/**
	 * When false, the location receiver skips the proximity checks and the dialog methods open
	 * nothing; onCreate keeps it true outside the play window only when timeState is 1.
	 */
	boolean dialogsEnabled = true;
	boolean locationHintDisabled;
	/**
	 * Zoom level used by the zoom buttons; it starts at 19 and each button press changes it by
	 * 0.9.
	 */
	float zoomLevel = 19.0f;
	/**
	 * Last position copied by the location receiver; initLineRoute seeds this and currentLongitude
	 * with the event point.
	 */
	double currentLatitude;
	double currentLongitude;
	/**
	 * Shared with the location receiver, which changes it in place; its latitude and longitude
	 * stay 0 until the first fix, and moveToUserLocation checks for that.
	 */
	BDLocation currentLocation = new BDLocation();
	/**
	 * Previous accurate fix used for distance; null until the first fix within 20 m arrives while
	 * moving.
	 */
	BDLocation lastLocation;
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * Questions more than 40 m away or without coordinates; this list and nearQuestions are
	 * cleared whenever questionMode changes.
	 */
	ArrayList<TreasureQuestion> farQuestions = new ArrayList<TreasureQuestion>();
	ArrayList<TreasureQuestion> nearQuestions = new ArrayList<TreasureQuestion>();
	private LatLng routeStart = null;
	private LatLng routeEnd = null;
	/**
	 * Number of route segments drawn or requested so far; it also gives the start point index of
	 * the next walking search.
	 */
	int routeIndex = 0;
	int routePointCount = 0;
	/**
	 * Index of the next sign-in point; checkSigninProximity sets it to the number of stored
	 * SigninInfo rows.
	 */
	int signinIndex = 0;
	private SigninAdapter signinAdapter;
	ArrayList<Treasure> treasures = new ArrayList<Treasure>();
	/**
	 * Treasures the user cancelled, keyed by treasure id; checkTreasureProximity never offers them
	 * again while this activity lives.
	 */
	private Map<Integer, Treasure> skippedTreasures = new HashMap<Integer, Treasure>();
	/**
	 * Restored from the cache key eventId+"countTime" and written back in onDestroy.
	 */
	long elapsedTime;
	int tickCount;
	/**
	 * Taken treasures whose record user id equals the current user's id; compared with the event
	 * limit in showTreasureDialog.
	 */
	private int myTreasureCount;
	/**
	 * -1 means no treasure prompt is open; showTreasureDialog sets it to the shown index and the
	 * dialog callbacks reset it.
	 */
	int currentTreasureIndex = -1;
	/**
	 * Same rule as currentTreasureIndex, but for sign-in prompts.
	 */
	int currentSigninIndex = -1;
	int foundTreasureCount;
	boolean needsGoldenKey;
	/**
	 * Calorie and distance totals; both are restored by loadSavedStats and saved in onDestroy.
	 */
	BigDecimal totalCalorie = new BigDecimal(0);
	BigDecimal totalDistance = new BigDecimal(0);
	/**
	 * Walking route lines cached in app.memoryCache under the line id; when present, no route
	 * search is made.
	 */
	private List<WalkingRouteLine> cachedRouteLines;
	/**
	 * Created when a treasure prompt opens and holds the user's position at that moment.
	 */
	TreasureRecord treasureRecord;
	private boolean equipPanelShown;
	LocationMode locationMode;
	List<EquipRecord> equipRecords;
	/**
	 * Questions that still have answer options; splitUnansweredQuestions moves every other
	 * question into answeredQuestions.
	 */
	List<TreasureQuestion> unansweredQuestions = new ArrayList<TreasureQuestion>();
	private List<TreasureQuestion> answeredQuestions = new ArrayList<TreasureQuestion>();
	/**
	 * Set by any radar or compass use, so that finishWithResult queues an UploadLocationTask.
	 */
	private boolean equipUsed;
	private ArrayList<TreasureClue> clues = new ArrayList<TreasureClue>();
	private CacheView questionImage;
	private GifImageView loadingGif;
	ImageView audioButton;
	boolean audioPlaying;
	/**
	 * Playback position in milliseconds, saved on pause and used by resumeQuestionPlayback to
	 * seek.
	 */
	int audioPosition;
	SeekBar audioSeekBar;
	/**
	 * True after a reset: the next play must call prepareAsync, while later plays resume directly.
	 */
	private boolean audioNeedsPrepare = true;
	boolean reEntry;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;
	private CompetitioningActivity$LocationDataReceiver locationReceiver = null;
	/**
	 * Cleared by the location receiver after it has moved the map to the event on the first fix.
	 */
	boolean firstLocation = true;
	MessageDialog promptDialog = null;
	MessageDialog exitDialog = null;
	MessageDialog locationDialog = null;
	MessageDialog clueDialog = null;
	/**
	 * Cleared when the clue display returns with request code 8; while true, checkClueProximity
	 * opens nothing.
	 */
	boolean clueShowing;
	/**
	 * Must be true for the location receiver to run proximity checks or track distance;
	 * checkEventTime sets it to false before the event starts.
	 */
	boolean trackingEnabled;
	NotificationManager notificationManager;

	// 注册广播接收者
	private CompetitioningActivity$TreasureReceiver treasureReceiver;
	private CompetitioningActivity$FriendsLocationReceiver friendsLocationReceiver;
	private String timeMessage;// 时间判断

	/**
	 * Values set here: 1 means not started and 3 means ended (both from checkEventTime), 2 means a
	 * message came with the intent, and 0 is the default.
	 */
	int timeState;// 时间状态码

	private LinearLayout hintPanel;
	private RelativeLayout tanmuPanel;

	DialogInterface currentDialog;
	private OrientationMonitor orientationMonitor;
	BitmapDescriptor eventIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.event_location_marker);
	/**
	 * Runs timerRunnable first one second after onCreate; onDestroy removes all of its callbacks.
	 */
	Handler timerHandler = new Handler();
	/**
	 * The three player listeners are fixed instances, so startRadar and showQuestionDialog can
	 * swap them on the one shared MediaPlayer.
	 */
	private final MediaPlayer.OnCompletionListener radarCompletionListener = new RestartOnCompletionListener(
			this);
	private final MediaPlayer.OnCompletionListener audioCompletionListener = new PlaybackCompletionListener(
			this);
	private final MediaPlayer.OnPreparedListener audioPreparedListener = new PlaybackPreparedListener(
			this);

	/**
	 * The setup order matters. The event must come from the saved bundle or the intent first, and
	 * each init step relies on views or on the baiduMap made by an earlier one; for example,
	 * createCacheDirs and all marker code need the map that downloadCelebrateImages creates.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLocation();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.competitionglobal);

		// After a restart, the event, line, treasures and clues come from the saved bundle, and
		// the cached treasure list is not read.
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		} else {
			if (this.getIntent() != null) {
				if (this.getIntent().getExtras() != null) {
					if (this.getIntent().getExtras().getSerializable("event") != null) {
						event = (Event) this.getIntent().getExtras()
								.getSerializable("event");
						eventLine = (Line) this.getIntent().getExtras()
								.getSerializable("line");

						// The treasure list comes through app.cache, not the intent; it is copied,
						// the returned list is cleared and the cache entry removed, so a later
						// launch cannot pick it up again.
						@SuppressWarnings("unchecked")
						List<Treasure> _tempList = (ArrayList<Treasure>) app.cache
								.getAsObject("treasureList");
						if (_tempList != null && _tempList.size() > 0) {
							treasures.addAll(_tempList);
							_tempList.clear();
						}
						app.cache.remove("treasureList");
						clues = (ArrayList<TreasureClue>) this.getIntent()
								.getExtras().getSerializable("clueList");
						timeMessage = this.getIntent().getExtras().getString("message");
						// A message extra sets timeState 2 here, but checkEventTime runs first
						// below and, when the event has not started or has ended, replaces both
						// the message and the state.
						if (timeMessage != null) {
							timeState = 2;
						}
					}
				}
			}
		}
		// Nothing below can be built without an event, so the screen closes.
		if (event == null) {
			finishActivity();
		} else {
			loadSavedStats();
			initEventViews();
			downloadCelebrateImages();
			createCacheDirs();
			initSlidingMenu();
			initWakeLockAndKeyguard();
			initMediaPlayer();
			initPushClient();
			if ("0".equals(event.getEventPattern())
					|| "3".equals(event.getEventPattern())) {
				initLineRoute();
			} else if ("1".equals(event.getEventPattern())
					|| "4".equals(event.getEventPattern())
					|| "5".equals(event.getEventPattern())) {
				equipButton.setVisibility(View.VISIBLE);
				loadEquipCounts();
				// Play opens only when checkEventTime reports the event running and no message
				// came with the intent; only then are dialogs switched on and the treasure and
				// friend receivers registered.
				if (checkEventTime() && timeMessage == null) {
					if ("4".equals(event.getEventPattern())) {
						questionPanel.setVisibility(View.VISIBLE);
						// 如果已经从服务器下载好猜字谜，则不用重新下载
						@SuppressWarnings("unchecked")
						ArrayList<TreasureQuestion> mTemp = (ArrayList<TreasureQuestion>) app.cache
								.getAsObject(event.getEventId()
										+ "treasureQuestion");
						if (mTemp != null) {
							unansweredQuestions = (ArrayList<TreasureQuestion>) mTemp;
						}
						// With no questions cached under eventId+"treasureQuestion", the panel is
						// disabled while LoadQuestionsTask fetches them.
						if (unansweredQuestions == null || unansweredQuestions.size() <= 0) {
							questionPanel.setEnabled(false);
							requestQuestions();
						} else {
							splitUnansweredQuestions();
						}
					} else if ("5".equals(event.getEventPattern())) {
						cluePanel.setVisibility(View.VISIBLE);
					}
					equipButton.setVisibility(View.VISIBLE);
					dialogsEnabled = true;
					registerReceivers();
				} else {
					// Outside the play window the status text shows the reason: timeState 1 hides
					// the equipment button but keeps dialogs on, while 2 and 3 hide it and turn
					// dialogs off.
					statusHintPanel.setVisibility(View.VISIBLE);
					statusHintText.setText(timeMessage);
					if (timeState != 0) {
						equipButton.setVisibility(View.GONE);
					}
					if (timeState != 1) {
						dialogsEnabled = false;
						equipButton.setVisibility(View.GONE);
					}
				}
				refreshTreasureMarkers();// 绘制宝藏标记
				addCountdownView();// 绘制等待雷达扫描视图
				addCompassView();// 绘制使用指南针指示视图
			} else {
				// finish only schedules the close, so moveMapToEvent and the timer below still run
				// during this call.
				showToast(R.string.unexpect_error);
				finish();
			}

			// 将地图移动到活动的位置，显示在中央
			moveMapToEvent();
			// The timer's first run is one second after creation; onDestroy removes it together
			// with every other callback on timerHandler.
			timerHandler.postDelayed(timerRunnable, 1000L);
			applyHintVisibility();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys here must match onRestoreInstanceState: the line is stored as "mLine" while the
		// intent uses "line". Counters such as elapsedTime are not in the bundle; onDestroy saves
		// them to app.cache instead.
		outState.putSerializable("event", event);
		outState.putSerializable("mLine", eventLine);
		outState.putSerializable("treasureList", treasures);
		outState.putSerializable("clueList", clues);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Called from onCreate when a bundle exists; the framework also calls it after onStart, so
		// the same four fields are assigned again from the same bundle.
		super.onRestoreInstanceState(savedInstanceState);
		event = (Event) savedInstanceState.getSerializable("event");
		eventLine = (Line) savedInstanceState.getSerializable("mLine");
		treasures = (ArrayList<Treasure>) savedInstanceState
				.getSerializable("treasureList");
		clues = (ArrayList<TreasureClue>) savedInstanceState
				.getSerializable("clueList");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view is created in downloadCelebrateImages, so by the time onResume runs it
		// exists for every launch that got an event.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// The orientation monitor created in initPushClient only runs between onStart and onStop.
		orientationMonitor.stop();
		super.onStop();
	}

	@Override
	protected void onStart() {
		orientationMonitor.start();
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Handlers are cleared first, so no queued message reaches views that are being torn down.
		// The map is then destroyed and mapView set to null so receivers ignore late broadcasts,
		// the receivers are unregistered, and the stats are saved for loadSavedStats. A single try
		// covers everything, so an exception in an early step skips all the later ones.
		super.onDestroy();
		try {
			if (compassView != null) {
				compassView.silent = true;
			}
			timerHandler.removeCallbacksAndMessages(null);
			// Setting it to null makes the treasure receiver's null check skip posting from now
			// on.
			treasureHandler.removeCallbacksAndMessages(null);
			treasureHandler = null;
			messageHandler.removeCallbacksAndMessages(null);
			if (progressHandler != null) {
				progressHandler.removeCallbacksAndMessages(null);
			}
			imageHandler.removeCallbacksAndMessages(null);
			notificationManager.cancel(0);
			mapView.onDestroy();
			mapView = null;
			if (locationReceiver != null) {
				this.unregisterReceiver(locationReceiver);
			}
			if (treasureReceiver != null) {
				this.unregisterReceiver(treasureReceiver);
			}
			if (friendsLocationReceiver != null) {
				this.unregisterReceiver(friendsLocationReceiver);
			}
			routeSearch.destroy();
			// Keys are the event id plus a suffix, matching the ones loadSavedStats reads.
			app.cache.put(event.getEventId() + "countTime", elapsedTime);
			app.cache.put(event.getEventId() + "calorie", totalCalorie);
			app.cache.put(event.getEventId() + "distance", totalDistance);
			releaseGifView();
			stopQuestionAudio();
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	private void acquireWakeLock() {
		try {
			// The timed acquire keeps the screen on for 5000 ms, and the keyguard is disabled so a
			// found-target prompt is visible on a locked phone; the dialog callbacks undo both
			// through releaseWakeLock.
			wakeLock.acquire(5000L);
			keyguardLock.disableKeyguard();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	private void releaseWakeLock() {
		try {
			// Each step has its own check: the keyguard is re-enabled only if it was created, and
			// the wake lock is released only while still held, since the timed acquire may already
			// have expired.
			if (keyguardLock != null) {
				keyguardLock.reenableKeyguard();
			}
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 为500米内未获取的线索添加隐藏的扫描标记
	 */
	final void addClueMarkers() {
		for (TreasureClue clue : clues) {
			if (!clue.isGet()) {
				// A clue already saved in the local db counts as found even when its in-memory
				// flag is false, so it gets no scan marker.
				List<TreasureClue> dbClue = (List<TreasureClue>) db
						.findAllByWhere(TreasureClue.class, "eventId = '"
								+ event.getEventId()
								+ "' and treasureClueId='"
								+ clue.getTreasureClueId() + "'");
				if (dbClue != null && dbClue.size() > 0) {
					continue;
				}
				// Clue coordinates are strings, with py as latitude and px as longitude;
				// Double.valueOf throws on a non-numeric value.
				LatLng ll = new LatLng(Double.valueOf(clue.getPy()),
						Double.valueOf(clue.getPx()));
				double distance = DistanceUtil.getDistance(new LatLng(currentLatitude, currentLongitude),
						ll);
				// Distance is measured from currentLatitude/currentLongitude, the receiver's last
				// copy, not from currentLocation.
				if (distance <= 500) {
					// Scan markers are created invisible at zIndex 15, and stopRadar removes all
					// of them.
					MarkerOptions mo = new MarkerOptions().position(ll)
							.icon(clueIcon).zIndex(15).visible(false);
					Marker marker = (Marker) baiduMap.addOverlay(mo);
					scanMarkers.add(marker);
				}
			}
		}
	}

	/**
	 * 为500米内未获取的宝藏添加隐藏的扫描标记
	 */
	final void addTreasureMarkers() {
		for (int i = 0; i < treasures.size(); i++) {
			Treasure dbp = treasures.get(i);
			if ("0".equals(dbp.getIsGet())) {
				LatLng ll = new LatLng(dbp.getPointY(), dbp.getPointX());
				double distance = DistanceUtil.getDistance(new LatLng(currentLatitude, currentLongitude),
						ll);
				// The check runs before each add and allows sizes up to 50, so the list stops
				// growing once it holds 51 markers.
				if (distance <= 500 && scanMarkers.size() <= 50) {
					MarkerOptions mo = new MarkerOptions().position(ll)
							.icon(hiddenTreasureIcon).visible(false).zIndex(15);
					Marker marker = (Marker) baiduMap.addOverlay(mo);
					scanMarkers.add(marker);
				}
			}
		}
	}

	/**
	 * 添加雷达扫描的点阵画布
	 */
	private void addCountdownView() {
		// The radar view covers the content with the map container's layout params and stays
		// hidden until startRadar; ElapsedTimeListener receives its callbacks.
		radarView = new RippleView(this, new ElapsedTimeListener(this));
		this.addContentView(radarView, mapContainer.getLayoutParams());
		radarView.setVisibility(View.GONE);
	}

	/**
	 * 添加指南针效果视图
	 */
	private void addCompassView() {
		// The screen size is read from the default display and passed to the compass view together
		// with treasureHandler.
		int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		compassView = new RotatingImageView(this, mScreenWidth, mScreenHeight, treasureHandler);
		this.addContentView(compassView, mapContainer.getLayoutParams());
		compassView.setVisibility(View.GONE);
	}

	/**
	 * 开始点阵雷达扫描动画
	 */
	private void startRadar() {
		// The tick counter is reset and the map recentred on the user before the countdown thread
		// starts, so each scan starts from zero at the current position.
		radarTick = 0;
		moveToUserLocation();
		radarRunning = true;
		new CountdownThread(this).start();
		radarView.setVisibility(View.VISIBLE);
		if (mediaPlayer != null) {
			// The shared player is reset and loaded with the looping sonar sound on every start,
			// which replaces any question audio; PreparedStartListener handles the end of
			// prepareAsync.
			mediaPlayer.reset();
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnCompletionListener(radarCompletionListener);
			mediaPlayer.setOnPreparedListener(new PreparedStartListener(this));
			try {
				AssetFileDescriptor afd = getResources().openRawResourceFd(
						R.raw.sfx_sonar);
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				// MediaPlayer allows the descriptor to be closed as soon as setDataSource returns.
				afd.close();
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		new Thread(new RandomMessagePickerRunnable(this)).start();
	}

	/**
	 * 停止雷达扫描并移除扫描标记
	 */
	final void stopRadar() {
		// An empty scan is reported, but the stop below runs in every case.
		if (scanMarkers.size() <= 0) {
			showToastMessage(getString(R.string.competition_no_target));
		}

		radarRunning = false;
		radarView.reset();
		radarView.setVisibility(View.GONE);
		if (mediaPlayer != null) {
			// stop leaves the player in the stopped state; the next startRadar resets it before
			// reloading.
			mediaPlayer.stop();
		}
		for (Marker marker : scanMarkers) {
			marker.remove();
		}
		scanMarkers.clear();
	}

	private void loadSavedStats() {
		// Each counter is read from eventId plus a suffix, and a missing entry keeps the zero
		// start value. This must run before initEventViews, which prints distance and calories.
		Object countTimeObj = app.cache.getAsObject(event.getEventId()
				+ "countTime");
		if (countTimeObj != null) {
			elapsedTime = (Long) countTimeObj;
		}
		Object caloriObj = app.cache.getAsObject(event.getEventId() + "calorie");
		if (caloriObj != null) {
			totalCalorie = (BigDecimal) caloriObj;
		}
		Object distanceObj = app.cache.getAsObject(event.getEventId()
				+ "distance");
		if (distanceObj != null) {
			totalDistance = (BigDecimal) distanceObj;
		}
	}

	/**
	 * 清除地图后重新绘制已获取的宝藏标记并统计数量
	 */
	final void refreshTreasureMarkers() {
		// clear removes every overlay, including the event marker, route overlays and clue
		// markers, and tryDownloadUpdate empties the markers list, so markers is rebuilt here from
		// taken treasures only.
		baiduMap.clear();
		tryDownloadUpdate();
		myTreasureCount = 0;
		foundTreasureCount = 0;
		for (int i = 0; i < treasures.size(); i++) {
			Treasure dbp = treasures.get(i);
			if ("1".equals(dbp.getIsGet())) {
				foundTreasureCount++;
				addTreasureMarker(dbp, false, false);
				// A taken treasure counts as the user's own when its record exists and its user id
				// equals the current user's id.
				if (dbp.getTreasureRecord() != null
						&& app.currentUser.id.equals(dbp.getTreasureRecord()
								.getUserId())) {
					myTreasureCount++;
				}
			}
		}
		if ("5".equals(event.getEventPattern())) {
			// In clue mode, the clue markers that clear removed are drawn again from the db.
			addClueMarkersFromDb();
		}
		updateStatusText();
	}

	/**
	 * 更新侧边栏统计文字和宝藏列表
	 */
	final void updateStatusText() {
		StringBuilder text = new StringBuilder();
		// The round prefix is added only for reproducible events; then come total, found and own
		// counts, for example 10, 3 and 1 with their string labels.
		if ("1".equals(event.getReproducible())) {
			text.append("第").append(event.getCurrentBatch()).append("轮");
		}
		text.append(getString(R.string.competition_title_total)).append(
				treasures.size() + "  ");
		text.append(getString(R.string.competition_title_list)).append(
				foundTreasureCount + "  ");
		text.append(getString(R.string.competition_title_mine)).append(myTreasureCount);
		sideTitleText.setText(text.toString());
		// The marker click listener is attached here and in addSigninMarkers, so markers from
		// either mode respond to clicks.
		baiduMap.setOnMarkerClickListener(markerClickListener);

		// A new adapter is built over the same treasures list on every refresh.
		treasureAdapter = new TreasureAdapter(app, treasures);
		sideListView.setAdapter(treasureAdapter);
	}

	private void addClueMarkersFromDb() {
		// Every clue saved for the event, ordered by id; showClueFound is where clues are saved
		// when found.
		List<TreasureClue> list = (List<TreasureClue>) db.findAllByWhere(
				TreasureClue.class,
				"eventId = '" + event.getEventId() + "'", "id");
		for (TreasureClue c : list) {
			addClueMarker(c);
		}
	}

	private void moveMapToEvent() {
		LatLng target;
		// The fallback to the user's position is taken only when event is null, which onCreate has
		// already ruled out.
		if (event != null) {
			target = new LatLng(event.getLatitude(), event.getLongitude());
		} else {
			target = new LatLng(currentLatitude, currentLongitude);
		}
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(target);
		// The event marker sits at zIndex 9, below treasure and clue markers at 15.
		MarkerOptions mo = new MarkerOptions().position(target).icon(eventIcon)
				.zIndex(9);
		baiduMap.addOverlay(mo);
		// setMapStatus jumps straight to the target, and animateMapStatus then animates to the
		// same point.
		baiduMap.setMapStatus(u);
		baiduMap.animateMapStatus(u);
	}

	/**
	 * 初始化标题栏控件
	 */
	private void initEventViews() {
		// The back text, menu button and location icon all send their clicks to onClick.
		titleBackText = (HandyTextView) findViewById(R.id.common_title_text);
		titleText = (HandyTextView) findViewById(R.id.celebrate_title_inner);
		menuButton = (ImageView) findViewById(R.id.more_menu_button);
		locationStateIcon = (ImageView) findViewById(R.id.event_locate_icon);
		titleBackText.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		locationStateIcon.setOnClickListener(this);
		titleText.setText(event.getEventName());
		menuButton.setImageResource(R.drawable.slidemenu_icon);
	}

	/**
	 * 初始化地图、工具栏等控件
	 */
	protected void downloadCelebrateImages() {
		// Besides binding the toolbar, equipment and tanmu views, this creates the map, route
		// search, geofence client and location receiver; later steps in onCreate depend on the
		// baiduMap set here.
		locationMode = LocationMode.NORMAL;
		radarIntroIcon = (ImageView) findViewById(R.id.celebrate_weibo_logo);
		compassIntroIcon = (ImageView) findViewById(R.id.celebrate_tweet_logo);
		unansweredIntroIcon = (ImageView) findViewById(R.id.celebrate_wechat_logo);
		answeredIntroIcon = (ImageView) findViewById(R.id.celebrate_qq_logo);
		clueIntroIcon = (ImageView) findViewById(R.id.celebrate_photo_logo);
		locateButton = (ImageView) findViewById(R.id.event_locate_button);
		zoomInButton = (HandyTextView) findViewById(R.id.event_zoomin_button);
		zoomOutButton = (HandyTextView) findViewById(R.id.event_zoomout_button);
		radarCountText = (HandyTextView) findViewById(R.id.celebrate_radar_stock);
		compassCountText = (HandyTextView) findViewById(R.id.celebrate_compass_stock);
		unansweredCountText = (HandyTextView) findViewById(R.id.celebrate_question_stock);
		answeredCountText = (HandyTextView) findViewById(R.id.celebrate_cup_stock);
		clueCountText = (HandyTextView) findViewById(R.id.celebrate_pin_stock);
		equipButton = (ImageView) findViewById(R.id.event_equip_icon);
		helpButton = (ImageView) findViewById(R.id.help_icon);
		equipPanel = (LinearLayout) findViewById(R.id.celebrate_compass_panel);
		questionPanel = (LinearLayout) findViewById(R.id.celebrate_questionnaire_panel);
		cluePanel = (LinearLayout) findViewById(R.id.pin_panel);
		compassButton = (Button) findViewById(R.id.celebrate_compass_button);
		radarButton = (Button) findViewById(R.id.celebrate_radar_button);
		answeredButton = (Button) findViewById(R.id.celebrate_cup_button);
		unansweredButton = (Button) findViewById(R.id.celebrate_question_button);
		clueButton = (Button) findViewById(R.id.celebrate_pin_button);
		hintPanel = (LinearLayout) findViewById(R.id.celebrate_hint_panel);
		tanmuOpenButton = (ImageView) findViewById(R.id.celebrate_hint_dismiss);
		friendsButton = (ImageView) findViewById(R.id.celebrate_friends_button);
		tanmuPanel = (RelativeLayout) findViewById(R.id.tanmu_panel);
		// An alpha of 220 out of 255 leaves the tanmu panel slightly see-through.
		tanmuPanel.getBackground().setAlpha(220);

        // 设置弹幕输入框
        tanmuQuitButton = (ImageView) findViewById(R.id.competition_tanmu_quit_btn);
        contentLayout = (RelativeLayout) findViewById(R.id.competition_tanmu_btn);
        tanmuEditText = (ClearEditText) findViewById(R.id.competition_tanmu_edittext);
        tanmuSendButton = (HandyTextView) findViewById(R.id.competition_tanmu_send_btn);

		distanceText = (HandyTextView) findViewById(R.id.tracking_distance_text);
		// Restored values are shown rounded half up to two decimals, so 123.456 shows as 123.46.
		distanceText.setText(totalDistance.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "米");
		timeText = (HandyTextView) findViewById(R.id.tracking_time_text);
		calorieText = (HandyTextView) findViewById(R.id.tracking_calorie_text);
		timeText.setText("0");
		calorieText.setText(totalCalorie.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "大卡");

		statusHintText = (HandyTextView) findViewById(R.id.celebrate_status_hint);
		statusHintPanel = (LinearLayout) findViewById(R.id.celebrate_title_panel);
		mapContainer = (LinearLayout) findViewById(R.id.competition_map_panel);
		// The map is first built around a fixed point at zoom 13.5; zoomTo(zoomLevel) below and
		// moveMapToEvent later in onCreate replace that view.
		MapStatus ms = new MapStatus.Builder().target(
				new LatLng(39.904965, 116.327764)).zoom(13.5f).build();
		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomControlsEnabled(false).mapStatus(ms);
		mapView = new MapView(this, options);
		mapContainer.addView(mapView);

		// 获取地图控制器
		baiduMap = mapView.getMap();
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);

		MapStatusUpdate mapUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(mapUpdate);
		baiduMap
				.setOnMapStatusChangeListener(new MapStatusZoomListener(this));

		// 初始化路径规划
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
		geofenceClient = new GeofenceClient(getApplicationContext());
		geofenceClient
				.registerGeofenceTriggerListener(new GeofenceListener(
						this));
		// The location receiver is registered here, before the pattern is known, so map updates
		// come in for every pattern; the treasure and friend receivers are registered only when
		// play opens.
		locationReceiver = new CompetitioningActivity$LocationDataReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER");
		this.registerReceiver(locationReceiver, iFilter);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void initSlidingMenu() {
		// 初始化抽屉式效果
		slidingMenu = new SlidingMenu(this);
		// 设置滑动模式，左边拉出/右边拉出/左右拉出
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// 设置是否伴随滑动
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// The menu is attached to the activity content and slides in from the right.
		slidingMenu.setMenu(R.layout.global_sidemenu);
		slidingMenu.setBehindOffsetRes(R.dimen.sidemenu_offset);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		normalMapText = (HandyTextView) findViewById(R.id.global_sidemenu_window);
		trafficText = (HandyTextView) findViewById(R.id.global_sidemenu_traffic);
		satelliteText = (HandyTextView) findViewById(R.id.global_sidemenu_satellite);
		addressText = (HandyTextView) findViewById(R.id.global_sidemenu_mapview);
		sideListView = (ListView) findViewById(R.id.global_sidemenu_listview);
		sideTopText = (HandyTextView) findViewById(R.id.global_sidemenu_top);
		myPointButton = (HandyTextView) findViewById(R.id.competition_sidemenu_mypoint);
		allButton = (HandyTextView) findViewById(R.id.competition_sidemenu_all);
		sideTitleText = (HandyTextView) findViewById(R.id.competition_sidemenu_events);
		allDivider = findViewById(R.id.competition_sidemenu_allurl);
		eventsDivider = findViewById(R.id.competition_sidemenu_events_text);

		// 显示宝藏按钮
		allButton.setVisibility(View.VISIBLE);
		// Compound drawables need explicit bounds, so the drawable's minimum size is used.
		Drawable drawable = getResources().getDrawable(R.drawable.check);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
				.getMinimumHeight());
		allButton.setCompoundDrawables(null, drawable, null, null);
		eventsDivider.setVisibility(View.VISIBLE);
		allDivider.setVisibility(View.VISIBLE);
		myPointButton.setVisibility(View.VISIBLE);
		// 初始化签到/我的宝藏按钮
		Drawable mDrawable = getResources().getDrawable(R.drawable.nearby_mine);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable
				.getMinimumHeight());
		myPointButton.setCompoundDrawables(null, mDrawable, null, null);

		// The event address is shown with three leading spaces.
		addressText.setText("   " + event.getAddressNameInfo());
		normalMapText.setOnClickListener(this);// 普通地图
		trafficText.setOnClickListener(this);// 交通图
		satelliteText.setOnClickListener(this);// 卫星图
		sideListView.setOnItemClickListener(this);
		allButton.setOnClickListener(this);
		myPointButton.setOnClickListener(this);
	}

	final void finishWithResult() {
		// After any radar or compass use, an upload task is queued before the result is set; the
		// result tells the caller whether this was a re-entry.
		if (equipUsed) {
			requestSignin();
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("isReEntry", reEntry);
		Intent intent = new Intent(this, EventInfoFragment.class);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finishActivity();
	}

	@Override
	public void onClick(View view) {
		// One switch handles every click registered in createCacheDirs, initEventViews,
		// initSlidingMenu and the question dialog.
		switch (view.getId()) {
		case R.id.competition_tanmu_quit_btn:
			hideSidePanel();
			break;
		case R.id.competition_tanmu_send_btn:
			// Tanmu text must be non-empty and at most 20 characters.
			if (isEmptyText(tanmuEditText) || tanmuEditText.getText().length() > 20) {
				showToastMessage(getString(R.string.tanmu_too_long_or_none));
			} else {
				sendTanmu(tanmuEditText.getText().toString(), event.getEventId().intValue());
				tanmuEditText.setText("");
			}
			break;
		case R.id.celebrate_friends_button:
			if (tanmuPanel.getVisibility() == View.VISIBLE) {
				hideSidePanel();
			}
			openFriendsList();
			break;
		case R.id.common_title_text:
			// When the event's time state is "1", leaving asks for confirmation first; otherwise
			// the screen closes straight away.
			if (event.getTimeState().equals("1")) {
				exitDialog = MessageDialog.create(this,
						getString(R.string.tip),
						getString(R.string.event_exit_competition),
						getString(R.string.treasure_dialog_cancel),
						new CancelExitListener(this), getString(
								R.string.treasure_dialog_confirm),
						new ConfirmDialogListener(this));
				exitDialog.show();
			} else {
				finishActivity();
			}
			break;
		case R.id.more_menu_button:
			slidingMenu.showMenu();// 初始化抽屉
			break;
		case R.id.global_sidemenu_window:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			slidingMenu.showContent();// 回到content的内部
			break;
		case R.id.celebrate_weibo_logo:
			// The five intro icons open the same intro screen with tool types "0" to "4".
			withTimestamp("0");
			break;
		case R.id.celebrate_tweet_logo:
			withTimestamp("1");
			break;
		case R.id.celebrate_wechat_logo:
			withTimestamp("2");
			break;
		case R.id.celebrate_qq_logo:
			withTimestamp("3");
			break;
		case R.id.celebrate_photo_logo:
			withTimestamp("4");
			break;
		case R.id.help_icon:
			openActivity(HelpActivity.class);
			break;
		case R.id.event_locate_button:
			// 取得手机当前位置，移动至地图中心点
			moveToUserLocation();
			break;
		case R.id.event_locate_icon:
			showLocationDialog();
			break;
		case R.id.event_equip_icon:
			// Passing the current shown state toggles the panel: it closes when open and opens
			// when closed.
			toggleCompassPanel(equipPanelShown);
			break;
		case R.id.event_zoomout_button:
			// Zoom steps are 0.9: zooming out only while above 3 and zooming in only while below
			// 19, so from 19 one step out gives 18.1.
			if (!(zoomLevel <= 3.0f)) {
				zoomLevel = zoomLevel - 0.9f;
				MapStatusUpdate mapUpdate = MapStatusUpdateFactory
						.zoomTo(zoomLevel);
				baiduMap.setMapStatus(mapUpdate);
			}
			break;
		case R.id.event_zoomin_button:
			if (!(zoomLevel >= (float) 19)) {
				zoomLevel = zoomLevel + 0.9f;
				MapStatusUpdate mapUpdate = MapStatusUpdateFactory
						.zoomTo(zoomLevel);
				baiduMap.setMapStatus(mapUpdate);
			}
			break;
		case R.id.global_sidemenu_traffic:
			if (trafficEnabled == true) {
				baiduMap.setTrafficEnabled(false);
				trafficEnabled = false;
			} else {
				baiduMap.setTrafficEnabled(true);
				trafficEnabled = true;
			}
			slidingMenu.showContent();
			break;
		case R.id.global_sidemenu_satellite:
			baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			slidingMenu.showContent();
			break;
		case R.id.competition_sidemenu_mypoint:
			showCheckinDialog();
			break;
		case R.id.competition_sidemenu_all:
			showAllPoints();
			break;
		case R.id.celebrate_radar_button:
			useRadar();
			break;
		case R.id.competition_question_audio_button:
			toggleQuestionPlayback();
			break;
		case R.id.competition_question_image:
			openCacheImage();
			break;
		case R.id.celebrate_compass_button:
			useCompass();
			break;
		case R.id.celebrate_hint_dismiss:
			showSidePanel();
			break;
		case R.id.celebrate_question_button:
			// Switching between unanswered (1) and answered (2) clears the near/far split, so it
			// is rebuilt from the other list.
			if (questionMode != 1) {
				nearQuestions.clear();
				farQuestions.clear();
				questionMode = 1;
			}
			toggleCompassPanel(equipPanelShown);
			startQuestion();
			break;
		case R.id.celebrate_cup_button:
			if (questionMode != 2) {
				nearQuestions.clear();
				farQuestions.clear();
				questionMode = 2;
			}
			toggleCompassPanel(equipPanelShown);
			startQuestion();
			break;
		case R.id.celebrate_pin_button:
			showClueList();
			break;
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 6:
			// Request code 6 checks that a photo file was written under the image directory, using
			// the inherited photoFileName.
			String path = StoragePaths.IMAGE_SUB_DIR + photoFileName;
			File file = new File(path);
			if (!file.exists()) {
				showToastMessage(getString(R.string.no_sdcard_for_photo));
			} else {
				showBottomToast(
						getString(R.string.external_app_photo_result_dir) + "\n"
								+ "文件保存在" + "\n" + path,
						Toast.LENGTH_LONG);
			}
			break;
		case 8:
			// Returning from the clue display lets checkClueProximity open dialogs again.
			clueShowing = false;
			break;
		}
	}

	final void addTreasureMarker(Treasure treasure, boolean withDuration,
			boolean usingTask) {
		// The treasure travels in the marker's extra bundle. withDuration calls the marker click
		// listener on the new marker at once, and usingTask starts a MarkerBlinkTask on the shared
		// pool.
		Bundle bundle = new Bundle();
		bundle.putSerializable("treasure", treasure);
		LatLng ll = new LatLng(treasure.getPointY(), treasure.getPointX());
		MarkerOptions mo = new MarkerOptions().position(ll).icon(foundTreasureIcon).zIndex(15)
				.extraInfo(bundle);
		Marker marker = (Marker) baiduMap.addOverlay(mo);
		if (withDuration) {
			markerClickListener.onMarkerClick(marker);
		}
		markers.add(marker);
		if (usingTask) {
			submitMarkerTask(marker);
		}
	}

	private void addClueMarker(TreasureClue clue) {
		// Clue markers are not added to markers, so tryDownloadUpdate and showAllPoints never
		// touch them; only baiduMap.clear removes them.
		Bundle bundle = new Bundle();
		bundle.putSerializable("treasureClueKey", clue);
		LatLng ll = new LatLng(Double.valueOf(clue.getPy()), Double.valueOf(clue
				.getPx()));
		MarkerOptions mo = new MarkerOptions().position(ll).icon(clueIcon).zIndex(15)
				.extraInfo(bundle);
		Marker marker = (Marker) baiduMap.addOverlay(mo);
	}

	private void submitMarkerTask(Marker marker) {
		Runnable task = new MarkerBlinkTask(this, marker);
		// The task runs on the application's fixed thread pool, not on the UI thread.
		BaseApplication.fixedThreadPool.execute(task);
	}

	static BitmapDescriptor accessBuildSigninIcon(CompetitioningActivity activity, LinePoint item) {
		// These static forwarders let the separate listener and task classes reach the private
		// methods of this activity.
		return activity.buildSigninIcon(item);
	}

	static BitmapDescriptor accessBuildTreasureIcon(CompetitioningActivity activity, Treasure treasure) {
		return activity.buildTreasureIcon(treasure);
	}

	static void accessAddSigninMarkers(CompetitioningActivity activity, Line line) {
		activity.addSigninMarkers(line);
	}

	static void accessShowClueDetail(CompetitioningActivity activity, TreasureClue clue) {
		activity.showClueDetail(clue);
	}

	static void accessSubmitQuestionAnswer(CompetitioningActivity activity,
			TreasureQuestion question, List<Integer> answerIds) {
		activity.submitQuestionAnswer(question, answerIds);
	}

	static void accessSubmitMarkerTask(CompetitioningActivity activity, Marker marker) {
		activity.submitMarkerTask(marker);
	}

	static void accessRotateMapOverlook(CompetitioningActivity activity, int angle) {
		activity.rotateMapOverlook(angle);
	}

	private void addSigninMarkers(Line line) {
		for (LinePoint item : line.signinLinePointLists) {
			double py = item.pointY;
			double px = item.pointX;
			BitmapDescriptor icon;
			// A point whose stored sign-in info has a non-empty rank gets the pin_miss icon, any
			// other point gets pin_get, and each marker carries its LinePoint under "linePoint".
			if (item.signinInfo != null && item.signinInfo.getRank() != null
					&& !"".equals(item.signinInfo.getRank())) {
				icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_miss);
			} else {
				icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_get);
			}
			LatLng ll = new LatLng(py, px);
			Bundle bundle = new Bundle();
			bundle.putSerializable("linePoint", item);
			MarkerOptions mo = new MarkerOptions().position(ll).icon(icon)
					.zIndex(15).extraInfo(bundle);
			baiduMap.setOnMarkerClickListener(markerClickListener);
			Marker marker = (Marker) baiduMap.addOverlay(mo);
			markers.add(marker);
		}
	}

	private void initLineRoute() {
		// In route mode the event point seeds the position, the map is cleared, and the walking
		// route is drawn one segment at a time: this method requests points 0 to 1 and
		// onGetWalkingRouteResult chains the rest. The line must have at least two points.
		currentLatitude = event.getLatitude();
		currentLongitude = event.getLongitude();
		baiduMap.clear();
		if (eventLine != null) {
			sideTitleText.setText(eventLine.name);
			sideTitleText.append(getString(R.string.line_length) + eventLine.length + "公里"
					+ "(第" + event.getCurrentBatch() + "轮)");
			addSigninMarkers(eventLine);
			routePointCount = eventLine.linePointList.size();
			LinePoint fromP = eventLine.linePointList.get(0);
			LinePoint toP = eventLine.linePointList.get(1);
			routeStart = new LatLng(fromP.pointY, fromP.pointX);
			routeEnd = new LatLng(toP.pointY, toP.pointX);
			cachedRouteLines = (List<WalkingRouteLine>) app.memoryCache
					.get(eventLine.lineId);
			// Route lines cached in memory are drawn directly and routeIndex counts them, so no
			// search is made.
			if (cachedRouteLines != null && cachedRouteLines.size() > 0) {
				for (WalkingRouteLine line : cachedRouteLines) {
					WalkRouteOverlay overlay = new WalkRouteOverlay(this,
							baiduMap);
					overlay.setData(line);
					overlay.addToMap();
					routeIndex++;
				}
			} else {
				planWalkingRoute(routeStart, routeEnd);
			}
			showSigninList();
		}
	}

	final void showSigninList() {
		List<SigninInfo> signinList = new ArrayList<SigninInfo>();
		List<SigninInfo> localList = loadSigninInfos();
		// One row per sign-in point: stored rows are used by index, and points past the stored
		// ones get a new SigninInfo. For example, 5 points and 2 stored rows give rows 0 and 1
		// from the db and rows 2 to 4 new.
		for (int i = 0; i < eventLine.signinLinePointLists.size(); i++) {
			if (localList == null || i >= localList.size()) {
				LinePoint item = eventLine.signinLinePointLists.get(i);
				signinList.add(new SigninInfo(event.getEventId(), eventLine.lineId, i,
						app.currentUser.id, 0, item.name, item.pointId, event
								.getCurrentBatch()));
			} else {
				SigninInfo temp = localList.get(i);
				if (temp != null) {
					signinList.add(temp);
				}
			}
		}
		signinAdapter = new SigninAdapter(this, signinList);
		sideListView.setAdapter(signinAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any list tap only closes the side menu.
		slidingMenu.showContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same rule as the title back text but uses different dialog listeners;
		// the key event is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.event.getTimeState().equals("1")) {
				exitDialog = MessageDialog.create(this,
						getString(R.string.tip),
						getString(R.string.event_exit_competition),
						getString(R.string.treasure_dialog_cancel),
						new DismissListener(this), getString(
								R.string.treasure_dialog_confirm),
						new DismissAndExitListener(this));
				exitDialog.show();
			} else {
				finishActivity();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent only receives touches that no view consumed, so lifting a finger on empty
		// screen closes the equipment panel when it is open.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (equipPanelShown) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.ez_outside_right_out);
				equipPanel.startAnimation(anim);
				equipPanel.setVisibility(View.GONE);
				equipButton.setImageDrawable(getResources().getDrawable(
						R.drawable.showequip));
				equipPanelShown = false;
			}
		}
		return super.onTouchEvent(event);
	}

	protected void createCacheDirs() {
		// Uses views and baiduMap from downloadCelebrateImages, so it must run after that method.
		radarIntroIcon.setOnClickListener(this);
		compassIntroIcon.setOnClickListener(this);
		unansweredIntroIcon.setOnClickListener(this);
		answeredIntroIcon.setOnClickListener(this);
		clueIntroIcon.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		equipButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		radarButton.setOnClickListener(this);
		compassButton.setOnClickListener(this);
		unansweredButton.setOnClickListener(this);
		clueButton.setOnClickListener(this);
		answeredButton.setOnClickListener(this);
		tanmuOpenButton.setOnClickListener(this);
		friendsButton.setOnClickListener(this);
		tanmuQuitButton.setOnClickListener(this);
		tanmuSendButton.setOnClickListener(this);
		baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
	}

	final void moveToUserLocation() {
		double latitude = currentLocation.getLatitude();
		double longitude = currentLocation.getLongitude();
		// A zero latitude or longitude is taken to mean no fix yet, so the map does not move.
		if (latitude != 0 && longitude != 0) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
			baiduMap.animateMapStatus(u);
		}
	}

	/**
	 * 显示全部宝藏和签到点：地图缩放到能看到所有标记
	 */
	private void showAllPoints() {
		slidingMenu.showContent();
		// The map is fitted to every tracked treasure and sign-in marker; clue markers are
		// untracked and left out.
		if (markers.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Marker marker : markers) {
				builder.include(marker.getPosition());
			}
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}

	private void showCheckinDialog() {
		slidingMenu.showContent();// 回到content的内部
		// showUpdateDialog and updateDialog come from the superclass, and the chosen item comes
		// back through onItemChosen.
		showUpdateDialog(this);// 初始化签到/我的宝藏界面
		updateDialog.setItemListener(this);
		updateDialog.show();
	}

	final void refreshLocationIcon() {
		// The icon shows GPS within 20 m, GPS with a wider radius, or no GPS, and the Boolean tag
		// records whether any GPS fix exists.
		if (61 == currentLocation.getLocType()) {// GPS定位成功
			if (currentLocation.getRadius() <= 20) {
				locationStateIcon.setImageResource(R.drawable.location_30p);
			} else {
				locationStateIcon.setImageResource(R.drawable.location_30);
			}
			locationStateIcon.setTag(Boolean.TRUE);
		} else {
			locationStateIcon.setImageResource(R.drawable.loc);
			locationStateIcon.setTag(Boolean.FALSE);
		}
		// Without a GPS fix, and with tracking and dialogs on and the hint not disabled, the
		// location dialog opens unless it is already showing, so each new broadcast can reopen it
		// after it closes.
		if (trackingEnabled && dialogsEnabled && !locationHintDisabled) {
			if (locationDialog == null || !locationDialog.isShowing()) {
				if (!(Boolean) locationStateIcon.getTag()) {
					showLocationDialog();
				}
			}
		}
	}

	private void showLocationDialog() {
		String title = getString(R.string.location_positive_dialog);
		String message = getString(R.string.continue_signin);
		// The default text stays until a timestamped GPS fix exists; within 20 m both title and
		// message change, with a wider radius only the title does.
		if (currentLocation.getTime() != null && !"".equals(currentLocation.getTime())
				&& 61 == currentLocation.getLocType()) {
			if (currentLocation.getRadius() <= 20) {
				title = getString(R.string.gpsSignal_good_title);
				message = getString(R.string.gpsSignal_good);
			} else {
				title = getString(R.string.gpsSignal_bad_title);
			}
		}
		locationDialog = MessageDialog.create(this, title, message,
				getString(R.string.location_dialog_button),
				new ContinueSigninListener(this), null, null);
		locationDialog.show();
	}

	final void checkClueProximity() {
		// Opens at most one clue dialog per call, for the first unfound clue in list order inside
		// its level's radius: 10 m for level 1, 15 m for level 2 and 20 m otherwise. A level 2
		// clue 12 m away opens it; at 16 m nothing opens. The exit dialog must be closed, dialogs
		// on, no clue display open and the network available.
		if (clueDialog != null && clueDialog.isShowing()) {
			return;
		}
		if (exitDialog == null || !exitDialog.isShowing()) {
			if (dialogsEnabled && !clueShowing
					&& CommonUtils.isNetworkAvailable(CompetitioningActivity.this)) {
				for (int i = 0; i < clues.size(); i++) {
					TreasureClue mTreasureClue = clues.get(i);
					if (!mTreasureClue.isGet()) {
						List<TreasureClue> dbList = (List<TreasureClue>) db
								.findAllByWhere(TreasureClue.class,
										"eventId = '" + event.getEventId()
												+ "' and treasureClueId='"
												+ mTreasureClue.getTreasureClueId()
												+ "'");
						if (dbList != null && dbList.size() > 0) {
							continue;
						}
						LatLng currentLl = new LatLng(currentLocation.getLatitude(), currentLocation
								.getLongitude());
						LatLng disLl = new LatLng(
								mTreasureClue.getPointY(), mTreasureClue.getPointX());
						// GeoDistance.distance takes longitude before latitude for each point.
						double distance = GeoDistance.distance(
								currentLl.longitude, currentLl.latitude,
								disLl.longitude, disLl.latitude);
						// Integer.valueOf throws on a non-numeric level.
						switch (Integer.valueOf(mTreasureClue.getClueLevel())) {
						case 1:
							if (distance <= 10) {
								showClueFound(mTreasureClue, i);
								return;
							}
							break;
						case 2:
							if (distance <= 15) {
								showClueFound(mTreasureClue, i);
								return;
							}
							break;
						case 3:
							if (distance <= 20) {
								showClueFound(mTreasureClue, i);
								return;
							}
							break;
						default:
							if (distance <= 20) {
								showClueFound(mTreasureClue, i);
								return;
							}
							break;
						}
					}
				}
			}
		}
	}

	final void checkTreasureProximity() {
		// Uses the same level radii as clues, for untaken treasures that were not skipped this
		// session; the first match opens the dialog and ends the scan. The dialog-state guards
		// live in showTreasureDialog.
		for (int i = 0; i < treasures.size(); i++) {
			Treasure mTreasure = treasures.get(i);
			if (skippedTreasures.get(mTreasure.getTreasureId()) != null) {
				continue;
			}
			if ("0".equals(mTreasure.getIsGet())) {
				LatLng currentLl = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
				LatLng disLl = new LatLng(mTreasure.getPointY(), mTreasure
						.getPointX());
				double distance = GeoDistance.distance(currentLl.longitude,
						currentLl.latitude, disLl.longitude, disLl.latitude);
				switch (Integer.valueOf(mTreasure.getTreasureLevel())) {
				case 1:
					if (distance <= 10) {
						showTreasureDialog(i);
						return;
					}
					break;
				case 2:
					if (distance <= 15) {
						showTreasureDialog(i);
						return;
					}
					break;
				case 3:
					if (distance <= 20) {
						showTreasureDialog(i);
						return;
					}
					break;
				default:
					if (distance <= 20) {
						showTreasureDialog(i);
						return;
					}
					break;
				}
			}
		}
	}

	private List<SigninInfo> loadSigninInfos() {
		List<SigninInfo> dbList = null;
		try {
			// Rows for this event, line, batch and user, ordered by nowId; if the query throws,
			// the whole SigninInfo table is cleared and null is returned.
			dbList = (List<SigninInfo>) db.findAllByWhere(SigninInfo.class,
					"eventId = '" + event.getEventId() + "' and lineId = '"
							+ eventLine.lineId + "' and batch='"
							+ event.getCurrentBatch() + "' and userId = '"
							+ app.currentUser.id + "'", "nowId");
		} catch (Exception e) {
			clearTable(SigninInfo.class);
			Log.e(TAG, e.getMessage(), e);
		}
		return dbList;
	}

	final void checkSigninProximity() {
		List<SigninInfo> dbList = loadSigninInfos();
		if (dbList != null && dbList.size() > 0) {
			// The next point index equals the number of stored rows, so points are signed in
			// strictly in order; with no stored rows, signinIndex keeps its previous value.
			signinIndex = dbList.size();
		}
		if (signinIndex < eventLine.signinLinePointLists.size()) {
			double py = eventLine.signinLinePointLists.get(signinIndex).pointY;
			double px = eventLine.signinLinePointLists.get(signinIndex).pointX;
			LatLng ll = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
			LatLng disLl = new LatLng(py, px);
			double distance = DistanceUtil.getDistance(ll, disLl);
			// The prompt opens within 30 m of the next point.
			if (distance <= 30) {
				showSigninDialog();
			}
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Only the first route line of each result is drawn; a failed search still advances the
		// index, so the chain continues past that segment.
		if (result != null && result.getRouteLines() != null
				&& !result.getRouteLines().isEmpty()) {
			WalkingRouteOverlay overlay = new WalkRouteOverlay(this, baiduMap);
			overlay.setData((WalkingRouteLine) result.getRouteLines().get(0));
			overlay.addToMap();
		}
		routeIndex++;
		// With 4 points, segments 0-1, 1-2 and 2-3 are requested; after the third result
		// routeIndex is 3, which is not below 3, so the chain stops.
		if (routeIndex < routePointCount - 1) {
			LinePoint fromP = eventLine.linePointList.get(routeIndex);
			LinePoint toP = eventLine.linePointList.get(routeIndex + 1);
			routeStart = new LatLng(fromP.pointY, fromP.pointX);
			routeEnd = new LatLng(toP.pointY, toP.pointX);
			planWalkingRoute(routeStart, routeEnd);
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
	}

	final void showSigninDialog() {
		if (promptDialog == null || !promptDialog.isShowing()) {
			if (exitDialog == null || !exitDialog.isShowing()) {
				// Storing the index makes repeated fixes skip the prompt until a dialog callback
				// sets currentSigninIndex back to -1; the dialog cannot be cancelled, so the
				// button must be pressed.
				if (dialogsEnabled && currentSigninIndex < 0) {
					currentSigninIndex = signinIndex;
					String title = getString(R.string.signin_dialog_title);
					String message = getString(R.string.event_item_signin_ready);
					promptDialog = MessageDialog.create(this, title, message,
							getString(R.string.treasure_dialog_confirm),
							new CloseDialogListener(this), null, null);
					promptDialog.setCancelable(false);
					promptDialog.show();
					notifyUser(title, message);
				}
			}
		}
	}

	final void onTreasureConfirm() {
		releaseWakeLock();
		// In route patterns, confirming signs in the point; in treasure patterns, the treasure is
		// marked taken locally before SaveTreasureTask is queued.
		if ("0".equals(event.getEventPattern())
				|| "3".equals(event.getEventPattern())) {
			startSignin(0);
		} else if ("1".equals(event.getEventPattern())
				|| "4".equals(event.getEventPattern())
				|| "5".equals(event.getEventPattern())) {
			if (currentTreasureIndex > -1) {
				treasures.get(currentTreasureIndex).setIsGet("1");
				requestTreasureGet();
			}
		}
		// Removes the notification posted by notifyUser, which always uses id 0.
		notificationManager.cancel(0);
	}

	final void onTreasureCancel() {
		releaseWakeLock();
		// Cancel adds the treasure to skippedTreasures so proximity checks stop offering it, while
		// dismiss only frees the slot. A treasure dialog must be open, because get(-1) throws.
		if ("0".equals(event.getEventPattern())
				|| "3".equals(event.getEventPattern())) {
			currentSigninIndex = -1;
		} else if ("1".equals(event.getEventPattern())
				|| "4".equals(event.getEventPattern())
				|| "5".equals(event.getEventPattern())) {
			Treasure mTemp = treasures.get(currentTreasureIndex);
			skippedTreasures.put(mTemp.getTreasureId(), mTemp);
			currentTreasureIndex = -1;
		}
		notificationManager.cancel(0);
	}

	final void onTreasureDismiss() {
		releaseWakeLock();
		// Only frees the prompt slot, so the same treasure or point can prompt again on the next
		// fix.
		if ("0".equals(event.getEventPattern())
				|| "3".equals(event.getEventPattern())) {
			currentSigninIndex = -1;
		} else if ("1".equals(event.getEventPattern())
				|| "4".equals(event.getEventPattern())
				|| "5".equals(event.getEventPattern())) {
			currentTreasureIndex = -1;
		}
		notificationManager.cancel(0);
	}

	/**
	 * 请求服务器更改宝藏状态
	 */
	private void requestTreasureGet() {
		// When the time state is "2", no request is sent and the isGet flag the caller already set
		// stays.
		if ("2".equals(event.getTimeState())) {
			showToastMessage(getString(R.string.event_time_over));
		} else {
			SaveTreasureTask task = new SaveTreasureTask(this);
			executeTask(task);
		}
	}

	/**
	 * 向服务器发送打卡请求
	 * 
	 * @param pointIndex
	 */
	private void startSignin(Integer pointIndex) {
		if ("2".equals(event.getTimeState())) {
			showToastMessage(getString(R.string.event_over));
		} else {
			// The point is chosen by signinIndex, while pointIndex is handed to SigninTask as
			// given.
			LinePoint linePoint = eventLine.signinLinePointLists.get(signinIndex);
			SigninTask task = new SigninTask(this, linePoint, pointIndex);
			executeTask(task);
		}
	}

	/**
	 * 从本地数据库获取签到点排名
	 * 
	 * @param linePoint
	 * @return
	 */
	private String getSigninRank(LinePoint linePoint) {
		List<SigninInfo> dbList = (List<SigninInfo>) db.findAllByWhere(
				SigninInfo.class,
				"eventId = '" + event.getEventId() + "' and lineId = '"
						+ eventLine.lineId + "' and batch='"
						+ event.getCurrentBatch() + "' and userId = '"
						+ app.currentUser.id + "' and pointId='"
						+ linePoint.pointId + "'");
		// The rank of the first matching row, or null when the user has no sign-in at that point
		// in this batch.
		if (dbList != null && dbList.size() > 0) {
			return dbList.get(0).getRank();
		} else {
			return null;
		}

	}

	private void showClueDetail(TreasureClue clue) {
		Intent intent = new Intent(this, ClueDisplayActivity.class);
		intent.putExtra("treasureClueContentKey", clue.getClueContent());
		// Request code 8 lets onActivityResult clear clueShowing when the display returns.
		startActivityForResult(intent, 8);
	}

	private void requestSignin() {
		// Queued from finishWithResult after any equipment use.
		UploadLocationTask task = new UploadLocationTask(this);
		executeTask(task);
	}

	/**
	 * 弹出发现宝藏的对话框
	 * 
	 * @param treasureIndex
	 */
	private void showTreasureDialog(int treasureIndex) {
		if (promptDialog == null || !promptDialog.isShowing()) {
			if (exitDialog == null || !exitDialog.isShowing()) {
				// Opens only when no prompt or exit dialog is showing, dialogs are on and
				// currentTreasureIndex is -1; storing the index blocks further treasure prompts
				// until a callback resets it.
				if (dialogsEnabled && currentTreasureIndex < 0) {
					currentTreasureIndex = treasureIndex;
					needsGoldenKey = false;
					String title = getString(R.string.treasure_dialog_title);
					Treasure treasure = treasures.get(treasureIndex);
					// A golden key is needed only in pattern 5 and only when the treasure's key is
					// non-blank after trimming.
					if ("5".equals(event.getEventPattern())) {
						if (treasure.getGoldenKey() != null
								&& !"".equals(treasure.getGoldenKey().trim())) {
							needsGoldenKey = true;
						}
					}
					treasureRecord = new TreasureRecord();
					treasureRecord.setUserLat(currentLocation.getLatitude());
					treasureRecord.setUserLon(currentLocation.getLongitude());
					StringBuilder _temp = new StringBuilder();
					_temp.append("你找到了由").append(treasure.getSponsorName())
							.append("提供的奖品");
					_temp.append(treasure.getPrizeName()).append(",");
					String message;
					if (event.getLimitTreasureCount() == null) {
						message = _temp.toString() + "请点击确认!";
					} else {
						message = _temp.toString() + "\n每人最多获取"
								+ event.getLimitTreasureCount().intValue() + "个宝藏，你已获取"
								+ myTreasureCount + "个";
					}
					// Once the user holds the limit, only a close button is offered; for example,
					// limit 2 and myTreasureCount 2 gives the close-only dialog, otherwise cancel
					// and confirm are shown.
					if (event.getLimitTreasureCount() != null
							&& myTreasureCount >= event.getLimitTreasureCount().intValue()) {
						promptDialog = MessageDialog.create(this, title, message,
								getString(R.string.dialog_negative),
								new DismissAndRefreshListener(this), null, null);
					} else {
						promptDialog = MessageDialog.create(this, title, message,
								getString(R.string.treasure_dialog_cancel),
								new DismissThenBackListener(this),
								getString(R.string.treasure_dialog_confirm),
								new GoldenKeyConfirmListener(this, treasure));
					}
					// The golden key text replaces the message, including any limit text, and
					// shows the input field.
					if (needsGoldenKey) {
						message = _temp.toString() + "请输入金钥匙后点击确认!";
						promptDialog.setInputVisible(true);
						promptDialog.setMessage(message);
					}
					promptDialog.setCancelable(true);
					// Cancelling with back goes through CancelBackListener, as the dialog is
					// cancelable here.
					promptDialog.setOnCancelListener(new CancelBackListener(this));
					promptDialog.show();
					notifyUser(title, message);
				}
			}
		}
	}

	/**
	 * 发送带声音和震动的通知并点亮屏幕
	 */
	private void notifyUser(CharSequence title, CharSequence message) {
		// Posts notification id 0 with default sound, vibration and lights plus a blue LED colour,
		// opening this activity single-top. Auto-cancel removes it on tap, and the dialog
		// callbacks cancel it too. It also wakes the screen through acquireWakeLock.
		Notification notification = new Notification(R.drawable.event_icon, title,
				System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;
		Intent notifyIntent = new Intent(this, getClass());
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent appIntent = PendingIntent.getActivity(this, 0,
				notifyIntent, 0);
		notification.setLatestEventInfo(this, title, message, appIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(0, notification);
		acquireWakeLock();
	}

	private BitmapDescriptor buildSigninIcon(LinePoint item) {
		// The inflated layout is turned into a bitmap: the point name and, when a stored rank
		// exists, a rank line.
		View view = this.getLayoutInflater().inflate(
				R.layout.competition_picker_pager_view, null);
		CompetitionViews holder = new CompetitionViews(this);
		holder.firstText = (HandyTextView) view.findViewById(R.id.pager_item_title);
		holder.secondText = (HandyTextView) view.findViewById(R.id.pager_step_title);
		view.setTag(holder);

		holder.firstText.setText(item.name);
		String rank = getSigninRank(item);
		if (rank != null) {
			holder.secondText.setText(getString(R.string.competition_title_rank)
					+ rank);
		}
		return BitmapDescriptorFactory.fromView(view);
	}

	private BitmapDescriptor buildTreasureIcon(Treasure treasure) {
		View view = this.getLayoutInflater().inflate(
				R.layout.eztoolbar_gold_view, null);
		CompetitionViews holder = new CompetitionViews(this);
		holder.firstText = (HandyTextView) view.findViewById(R.id.gold_item_title);
		holder.thirdText = (HandyTextView) view.findViewById(R.id.step_toolbar_item_prizeName);
		view.setTag(holder);

		holder.firstText.setText(R.string.treasure_pager_viewgroup_title);
		// With a record, its non-blank description is shown, or the "mine" text when the current
		// user took it; without one, the prize name is shown, or the treasure name when the prize
		// name is blank.
		TreasureRecord tr = treasure.getTreasureRecord();
		if (tr != null) {
			if (tr.getDescription() != null
					&& tr.getDescription().trim().length() > 0) {
				holder.firstText.setText(tr.getDescription());
			} else if (app.currentUser.id.equals(tr.getUserId())) {
				holder.firstText.setText(R.string.treasure_pager_viewgroup_mine_treasure);
			}
		} else {
			holder.thirdText.setVisibility(View.VISIBLE);
			if (treasure.getPrizeName() != null
					&& treasure.getPrizeName().trim().length() > 0) {
				holder.thirdText.setText(treasure.getPrizeName());
			} else {
				holder.thirdText.setText(treasure.getTreasureName());
			}
		}
		return BitmapDescriptorFactory.fromView(view);
	}

	private void requestEquipSync() {
		LoadEquipTask task = new LoadEquipTask(this);
		executeTask(task);
	}

	private void requestQuestions() {
		LoadQuestionsTask task = new LoadQuestionsTask(this);
		executeTask(task);
	}

	private void toggleCompassPanel(boolean isShowing) {
		if (isShowing) {
			// down
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.ez_outside_right_out);
			equipPanel.startAnimation(anim);
			equipPanel.setVisibility(View.GONE);
			equipButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.showequip));
			equipPanelShown = false;
		} else {
			// up
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.ez_right_inside_in);
			// Each time the panel opens, the counts are read again from the cache, so uses saved
			// by useRadar and useCompass show up; a missing entry keeps the count in memory.
			compassButton.setText(R.string.competition_act_compass);
			// The key prefix adds the user id and event id as ints before batch is applied, then
			// becomes a string followed by "compassCount"; the same expression is used wherever
			// this count is read or written.
			Object compassCountObj = app.cache.getAsObject(String.valueOf(app.currentUser.id.intValue()
					+ event.getEventId().intValue() + event.getCurrentBatch())
					+ "compassCount");
			if (compassCountObj != null) {
				compassCount = (Integer) compassCountObj;
			}
			compassCountText.setText("可用次数:" + compassCount);
			radarButton.setText(R.string.competition_act_radar);
			Object radarCountObj = app.cache.getAsObject(String.valueOf(app.currentUser.id.intValue()
					+ event.getEventId().intValue() + event.getCurrentBatch()) + "radarCount");
			if (radarCountObj != null) {
				radarCount = (Integer) radarCountObj;
			}
			radarCountText.setText("可用次数:" + radarCount);
			updateEquipCounts();
			updateClueCount();
			equipPanel.startAnimation(anim);
			equipPanel.setVisibility(View.VISIBLE);
			equipButton.setImageDrawable(getResources().getDrawable(
					R.drawable.hideequip));
			equipPanelShown = true;
		}
	}

	private void useCompass() {
		// Nothing happens when all treasures are taken (a toast) or the count is 0 (silent); a use
		// writes the new count to the key the panel reads and closes the panel.
		if (foundTreasureCount >= treasures.size()) {
			showToastMessage(getString(R.string.competition_all_captured));
		} else if (compassCount > 0) {
			equipUsed = true;
			compassCount--;
			compassUsedCount++;
			startCompassMode();
			app.cache.put(String.valueOf(app.currentUser.id.intValue() + event.getEventId().intValue()
					+ event.getCurrentBatch()) + "compassCount", compassCount);
			toggleCompassPanel(equipPanelShown);
		}
	}

	private void useRadar() {
		if (foundTreasureCount >= treasures.size()) {
			showToastMessage(getString(R.string.competition_all_captured));
		} else if (radarCount > 0) {
			equipUsed = true;
			radarCount--;
			radarUsedCount++;
			// A scan that is still running is stopped first, so its markers are removed before the
			// new scan adds its own.
			if (radarRunning) {
				stopRadar();
			}
			startRadar();
			app.cache.put(String.valueOf(app.currentUser.id.intValue() + event.getEventId().intValue()
					+ event.getCurrentBatch()) + "radarCount", radarCount);
			toggleCompassPanel(equipPanelShown);
		}
	}

	private void loadEquipCounts() {
		// Start values come from the event's restrictions ("0" radar, "1" compass); if either
		// cached count is missing, LoadEquipTask is queued.
		if (event.getEquipUseRestrict().get("0") != null) {
			radarCount = (Integer) event.getEquipUseRestrict().get("0");
		}
		if (event.getEquipUseRestrict().get("1") != null) {
			compassCount = (Integer) event.getEquipUseRestrict().get("1");
		}
		Object compassCountObj = app.cache.getAsObject(String.valueOf(app.currentUser.id.intValue()
				+ event.getEventId().intValue() + event.getCurrentBatch())
				+ "compassCount");
		Object radarCountObj = app.cache.getAsObject(String.valueOf(app.currentUser.id.intValue()
				+ event.getEventId().intValue() + event.getCurrentBatch()) + "radarCount");
		if (compassCountObj == null || radarCountObj == null) {
			requestEquipSync();
		}
	}

	private void updateEquipCounts() {
		// When no unanswered questions are in memory, the cached list is loaded and split again;
		// answeredQuestions is cleared before a non-empty cached list is split.
		if (unansweredQuestions == null || unansweredQuestions.size() <= 0) {
			Object temp = app.cache.getAsObject(event.getEventId()
					+ "treasureQuestion");
			if (temp != null) {
				unansweredQuestions = (ArrayList<TreasureQuestion>) temp;
				if (!unansweredQuestions.isEmpty()) {
					answeredQuestions.clear();
				}
			}
			splitUnansweredQuestions();
		}
		answeredButton.setText(R.string.tab_question_answered);
		answeredCountText.setText("数量:" + answeredQuestions.size());
		unansweredButton.setText(R.string.tab_question_unanswered);
		unansweredCountText.setText("数量:" + unansweredQuestions.size());
	}

	private void updateClueCount() {
		clueButton.setText(R.string.tab_clue_unanswered);
		clueCountText.setText("数量:" + clues.size());
	}

	final void splitUnansweredQuestions() {
		// The iterator allows removal while walking: questions with answer options stay, and all
		// others move to answeredQuestions.
		for (Iterator<TreasureQuestion> iterator = unansweredQuestions.iterator(); iterator
				.hasNext();) {
			TreasureQuestion temp = iterator.next();
			if (temp.getTreasureAnswerList() != null
					&& temp.getTreasureAnswerList().size() > 0) {
				continue;
			}
			answeredQuestions.add(temp);
			iterator.remove();
		}
	}

	private void rotateMapOverlook(int angle) {
		// Keeps the current map status and changes only the overlook angle; the location receiver
		// passes 0 to leave compass mode.
		MapStatus ms = new MapStatus.Builder(baiduMap.getMapStatus())
				.overlook(angle).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
		baiduMap.animateMapStatus(u);
	}

	private void registerReceivers() {
		// Called only when play opens; onDestroy unregisters these receivers only if they are
		// non-null.
		IntentFilter scFilter = new IntentFilter();
		scFilter.addAction("com.alravia.ezoutdoor.receiver.TREASURE_RECEIVER");
		treasureReceiver = new CompetitioningActivity$TreasureReceiver(this);
		this.registerReceiver(treasureReceiver, scFilter);
		IntentFilter rpFilter = new IntentFilter();
		rpFilter
				.addAction("com.alravia.baidumap.receiver.GETTUI_LOCATION_RECEIVER");
		friendsLocationReceiver = new CompetitioningActivity$FriendsLocationReceiver(this);
		this.registerReceiver(friendsLocationReceiver, rpFilter);
	}

	private void applyHintVisibility() {
		// The hint panel is hidden only when this user's cached switch is the string "false"; a
		// missing value shows it.
		String switchValue = app.cache.getAsString(app.currentUser.id + "_switch");
		if (switchValue != null && switchValue.equals("false")) {
			hintPanel.setVisibility(View.GONE);
		} else {
			hintPanel.setVisibility(View.VISIBLE);
		}
	}

	private void toggleQuestionPlayback() {
		if (mediaPlayer != null) {
			// The first play after a reset prepares asynchronously behind the loading gif, and
			// later plays resume from audioPosition. Pausing saves the position only if the player
			// was really playing.
			if (!audioPlaying) {
				audioButton.setVisibility(View.GONE);
				audioSeekBar.setVisibility(View.GONE);
				loadingGif.setVisibility(View.VISIBLE);
				if (audioNeedsPrepare) {
					audioNeedsPrepare = false;
					mediaPlayer.prepareAsync();
				} else {
					resumeQuestionPlayback();
				}
				audioPlaying = true;
			} else {
				if (mediaPlayer.isPlaying()) {
					audioPosition = mediaPlayer.getCurrentPosition();
					mediaPlayer.pause();
				}
				audioButton.setBackgroundResource(R.drawable.play_btn);
				audioPlaying = false;
			}
		}
	}

	/**
	 * 跳转至详细大图
	 */
	private void openCacheImage() {
		// The image URL held in the view tag opens as a one-item gallery at position 0.
		if (questionImage != null) {
			if (questionImage.getTag() != null) {
				Bundle bundle = new Bundle();
				List<String> imageUrls = new ArrayList<String>();
				imageUrls.add(questionImage.getTag().toString());
				bundle.putSerializable("urls", (ArrayList<String>) imageUrls);
				bundle.putInt("image_position", 0);
				bundle.putInt("notDownImage", 1);
				Intent intent = new Intent(this, ImagesActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	private TreasureQuestion pickRandomQuestion() {
		// Splits the current mode's list: questions without coordinates go to far, the rest follow
		// the 40 m rule. The lists are appended to, so callers clear them when the mode changes;
		// the source list must not be empty, which startQuestion checks.
		if (questionMode == 1) {
			for (TreasureQuestion temp : unansweredQuestions) {
				if (temp.getLatitude() != null && temp.getLongitude() != null) {
					classifyQuestion(temp);
				} else {
					farQuestions.add(temp);
				}
			}
		} else {
			for (TreasureQuestion temp : answeredQuestions) {
				if (temp.getLatitude() != null && temp.getLongitude() != null) {
					classifyQuestion(temp);
				} else {
					farQuestions.add(temp);
				}
			}
		}

		TreasureQuestion result_question;
		if (nearQuestions != null && nearQuestions.size() > 0) {
			// questionIndex is kept, and nearQuestionChosen tells which list it points into.
			questionIndex = new Random().nextInt(nearQuestions.size());
			nearQuestionChosen = true;
			result_question = nearQuestions.get(questionIndex);
		} else {
			questionIndex = new Random().nextInt(farQuestions.size());
			nearQuestionChosen = false;
			result_question = farQuestions.get(questionIndex);
		}
		return result_question;
	}

	private void showClueList() {
		// Lists the content of each clue saved locally; the title shows the total clue count and
		// then the found count, for example 6 and 2.
		List<String> displayList = new ArrayList<String>();
		List<TreasureClue> dbTreasureClue = (List<TreasureClue>) db.findAllByWhere(
				TreasureClue.class,
				"eventId = '" + event.getEventId() + "'", "id");
		for (TreasureClue clue : dbTreasureClue) {
			displayList.add(clue.getClueContent());
		}
		AlertDialog.Builder builder = new EzAlertDialogBuilder(this,
				R.layout.common_picker_dialog);
		StringBuilder title = new StringBuilder(getString(R.string.clue_title_total));
		title.append(clues.size() + "  ");
		title.append(getString(R.string.competition_title_list)).append(
				dbTreasureClue == null ? 0 : dbTreasureClue.size());
		builder.setTitle(title);

		builder.setAdapter(new TextItemAdapter(this, displayList),
				new TreasureClueSelectListener(this, dbTreasureClue));
		builder.setNegativeButton(getString(R.string.dialog_negative),
				new DismissOnClickListener(this));
		builder.show();
	}

	private void showClueFound(TreasureClue selectedClue, int index) {
		// Marks the clue found in memory, then saves it and draws its marker only if the db has no
		// row yet; a db error clears the whole clue table. The dialog cannot be cancelled.
		selectedClue.setGet(true);
		List<TreasureClue> dbList = (List<TreasureClue>) db.findAllByWhere(
				TreasureClue.class,
				"eventId = '" + event.getEventId() + "' and treasureClueId='"
						+ selectedClue.getTreasureClueId() + "'");
		if (dbList == null || dbList.size() <= 0) {
			try {
				db.save(selectedClue);
			} catch (SQLiteException e) {
				clearTable(TreasureClue.class);
				Log.e(TAG, e.getMessage(), e);
			}
			addClueMarker(selectedClue);
		}
		String title = getString(R.string.treasure_found_title);
		String message = getString(R.string.clue_found_text);
		clueDialog = MessageDialog
				.create(this, title, message, getString(R.string.clue_dialog_confirm),
						new ClueConfirmListener(this, selectedClue), null, null);
		clueDialog.setCancelable(false);
		clueDialog.show();
		notifyUser(title, message);
	}

	/**
	 * 调用指南针效果，改变地图视图视角
	 */
	final void startCompassMode() {
		// Disabling the button is what makes the location receiver stop updating the map.
		// Scrolling is locked in COMPASS mode, and compassRunnable runs after 1500 ms.
		compassButton.setEnabled(false);
		if (!compassView.isStopped()) {
			compassView.stopRotation();
		}
		locationMode = LocationMode.COMPASS;
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode,
				true, null));
		baiduMap.getUiSettings().setScrollGesturesEnabled(false);
		new Handler().postDelayed(compassRunnable, 1500L);
	}

	final void updateNearestTarget() {
		// Gathers untaken treasures and, in pattern 5, clues not yet saved, each with its distance
		// rounded half up to whole metres, then takes the first entry after sorting with
		// EntryValueComparator.
		Map<Object, BigDecimal> collectionList = new HashMap<Object, BigDecimal>();
		LatLng currentLl = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
		for (int i = 0; i < treasures.size(); i++) {
			Treasure dbp = treasures.get(i);
			if ("0".equals(dbp.getIsGet())) {
				LatLng disLl = new LatLng(dbp.getPointY(), dbp.getPointX());
				double distance = DistanceUtil.getDistance(currentLl, disLl);
				collectionList.put(dbp, new BigDecimal(distance).setScale(0,
						BigDecimal.ROUND_HALF_UP));
			}
		}
		if ("5".equals(event.getEventPattern())) {
			for (TreasureClue clue : clues) {
				if (!clue.isGet()) {
					List<TreasureClue> dbClue = (List<TreasureClue>) db
							.findAllByWhere(TreasureClue.class, "eventId = '"
									+ event.getEventId()
									+ "' and treasureClueId='"
									+ clue.getTreasureClueId() + "'");
					if (dbClue != null && dbClue.size() > 0) {
						continue;
					}
					LatLng disLl = new LatLng(Double.valueOf(clue.getPy()),
							Double.valueOf(clue.getPx()));
					double distance = DistanceUtil.getDistance(currentLl, disLl);
					collectionList.put(clue, new BigDecimal(distance).setScale(
							0, BigDecimal.ROUND_HALF_UP));
				}
			}
		}
		List<Map.Entry<Object, BigDecimal>> list = new ArrayList<Map.Entry<Object, BigDecimal>>(
				collectionList.entrySet());
		Collections.sort(list, new EntryValueComparator(this));
		LatLng userLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
		if (list.size() > 0) {
			Object mPoint = list.get(0).getKey();
			if (mPoint instanceof Treasure) {
				Treasure mTreasure = (Treasure) mPoint;
				targetLatLng = new LatLng(mTreasure.getPointY(), mTreasure.getPointX());
				targetIsClue = false;
			} else if (mPoint instanceof TreasureClue) {
				TreasureClue mClure = (TreasureClue) mPoint;
				targetLatLng = new LatLng(Double.valueOf(mClure.getPy()), Double
						.valueOf(mClure.getPx()));
				targetIsClue = true;
			}
			targetDistance = list.get(0).getValue().toString();
		} else {
			targetLatLng = userLatLng;
		}

		// projection must be set before this runs.
		Point screenPointFrom = projection.toScreenLocation(userLatLng);
		Point  screenPointTo = projection.toScreenLocation(targetLatLng);
		if (targetDistance != null) {
			double temp = Double.parseDouble(targetDistance);
			// A target over 500 m away makes both screen points the same; for example 612.4 m
			// rounds to 612, which is over the limit.
			if (temp > 500) {
				screenPointTo = screenPointFrom;
			}
		}
		compassView.bringToFront();
		// 设置起始点
		compassView.speed = screenPointFrom.x;
		compassView.scale = screenPointFrom.y;
		// 设置旋转角度
		compassView.setRotate_degree(90f);
		compassView.rotateTo(compassView.speed, compassView.scale, screenPointTo.x,
				screenPointTo.y);
		compassView.setStopRoter(false);
		compassView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏弹幕面板
	 */
	private void hideSidePanel() {
		Animation outAnim = AnimationUtils.loadAnimation(this,
				R.anim.ez_outside_right_out);
		// The slide-out animation plays while the panel is set to GONE, and the open button comes
		// back.
		tanmuPanel.startAnimation(outAnim);
		tanmuPanel.setVisibility(View.GONE);
		tanmuOpenButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示弹幕面板
	 */
	private void showSidePanel() {
		tanmuOpenButton.setVisibility(View.INVISIBLE);
		Animation inAnim = AnimationUtils.loadAnimation(this,
				R.anim.ez_right_inside_in);
		tanmuPanel.startAnimation(inAnim);
		tanmuPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * 打开装备介绍页
	 * 
	 * @param toolType
	 */
	private void withTimestamp(String toolType) {
		// Opens the tool intro screen with the given tool type.
		Intent intent = new Intent(this, JieShaoActivity.class);
		intent.putExtra("toolType", toolType);
		startActivity(intent);
	}

	/**
	 * 开始猜字谜
	 */
	final void startQuestion() {
		// Toasts when every treasure is taken or the list for the chosen mode is empty. Otherwise
		// a random question comes from the existing near split, then the far one, and only when
		// both are empty does pickRandomQuestion rebuild them.
		if (foundTreasureCount >= treasures.size()) {
			showToastMessage(getString(R.string.competition_all_captured));
		} else if (unansweredQuestions.size() == 0 && questionMode == 1) {
			showToastMessage(getString(R.string.no_unanswered_questions));
		} else if (answeredQuestions.size() == 0 && questionMode == 2) {
			showToastMessage(getString(R.string.no_answered_questions));
		} else {
			if (nearQuestions.size() > 0 && nearQuestions != null) {
				questionIndex = new Random().nextInt(nearQuestions.size());
				currentQuestion = nearQuestions.get(questionIndex);
				nearQuestionChosen = true;
			} else if (farQuestions.size() > 0 && farQuestions != null) {
				questionIndex = new Random().nextInt(farQuestions.size());
				currentQuestion = farQuestions.get(questionIndex);
				nearQuestionChosen = false;
			} else {
				currentQuestion = pickRandomQuestion();
			}
			showQuestionDialog();
		}
	}

	private void openFriendsList() {
		slidingMenu.showContent();
		// The friends screen is asked to show with a close button and a transparent background.
		Intent intent = new Intent(this, MyFriendsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("closeAndTransparent", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showQuestionDialog() {
		// Type "1" with a URL shows an image loaded through imageHandler. Type "2" with a URL sets
		// up audio: the shared player is reset and given the URL but not prepared until the play
		// button calls prepareAsync.
		if (currentQuestion != null) {
			AlertDialog.Builder builder = new EzAlertDialogBuilder(this,
					R.layout.common_question_dialog);
			builder.setTitle(currentQuestion.getQuestionContent());
			if ("1".equals(currentQuestion.getQuestionType()) && currentQuestion.getUrl() != null) {
				LayoutInflater inflater = getLayoutInflater();
				View imageView = inflater.inflate(
						R.layout.competition_dialog_image_view, null);
				questionImage = (CacheView) imageView
						.findViewById(R.id.competition_question_image);
				loadingGif = (GifImageView) imageView
						.findViewById(R.id.competition_question_gifview);
				loadingGif.setVisibility(View.VISIBLE);
				// Question URLs are relative and get ServerApi.ossRootUrl as a prefix.
				String url = ServerApi.ossRootUrl + currentQuestion.getUrl();
				// 异步加载图片
				questionImage.setTag(url);
				questionImage.setOnClickListener(this);
				questionImage.setImageFromUrlWithHandler(url, R.drawable.ic_launcher, imageHandler);
				builder.setView(imageView);
			} else if ("2".equals(currentQuestion.getQuestionType()) && currentQuestion.getUrl() != null) {
				LayoutInflater inflater = getLayoutInflater();
				View imageView = inflater.inflate(
						R.layout.competition_dialog_image_view, null);
				releaseGifView();
				loadingGif = (GifImageView) imageView
						.findViewById(R.id.competition_question_gifview);
				audioButton = (ImageView) imageView
						.findViewById(R.id.competition_question_audio_button);
				audioSeekBar = (SeekBar) imageView
						.findViewById(R.id.competition_question_audio_seekbar);
				audioSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(
						this));
				audioButton.setVisibility(View.VISIBLE);
				Uri uri = Uri.parse(ServerApi.ossRootUrl + currentQuestion.getUrl());
				audioButton.setTag(uri);
				audioButton.setOnClickListener(this);
				builder.setView(imageView);
				// The progress handler and runnable are created once and reused for later
				// questions.
				if (progressHandler == null) {
					progressHandler = new Handler();
				}
				if (progressRunnable == null) {
					progressRunnable = new ProgressUpdateRunnable(this);
				}
				audioPosition = 0;
				audioPlaying = false;
				// Resetting here drops any radar sound loaded on the shared player.
				mediaPlayer.reset();
				mediaPlayer.setLooping(false);
				mediaPlayer.setOnPreparedListener(audioPreparedListener);
				mediaPlayer.setOnCompletionListener(audioCompletionListener);
				try {
					mediaPlayer.setDataSource(this, (Uri) audioButton.getTag());
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			if (currentQuestion.getTreasureAnswerList() != null) {
				// The checks array is shared by the check listener and the submit listener, so the
				// submit listener sees the boxes as ticked.
				int len = currentQuestion.getTreasureAnswerList().size();
				String[] items = new String[len];
				boolean[] checks = new boolean[len];
				for (int i = 0; i < len; i++) {
					items[i] = ((TreasureAnswer) currentQuestion.getTreasureAnswerList().get(i))
							.getAnswerContent();
				}
				builder.setMultiChoiceItems(items, checks,
						new AnswerCheckListener(this, checks));
				builder.setNegativeButton(getString(R.string.answer_dialog_submit),
						new AnswerSubmitListener(this, len, checks));
			}
			String neutralText = getString(R.string.question_dialog_close);
			// In answered mode the neutral button reads delete instead of close; both use
			// DeleteItemListener.
			if (questionMode == 2) {
				neutralText = getString(R.string.treasure_delete);
			}
			builder.setNeutralButton(neutralText, new DeleteItemListener(this));
			builder.setOnCancelListener(new CancelDialogListener(this));
			builder.show();
		} else {
			showToast(R.string.competition_data_error);
		}
	}

	final void stopQuestionAudio() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// reset returns the player to idle, so audioNeedsPrepare forces a fresh prepare on the
			// next play.
			mediaPlayer.reset();
			audioNeedsPrepare = true;
		}
	}

	final void resumeQuestionPlayback() {
		// Runs after prepare or on resume: it seeks to the saved position, sizes the seek bar to
		// the duration in ms, starts playback and posts the progress runnable.
		loadingGif.setVisibility(View.GONE);
		audioButton.setBackgroundResource(R.drawable.pause_btn);
		audioButton.setVisibility(View.VISIBLE);
		audioSeekBar.setVisibility(View.VISIBLE);
		mediaPlayer.seekTo(audioPosition);
		audioSeekBar.setMax(mediaPlayer.getDuration());
		mediaPlayer.start();
		progressHandler.post(progressRunnable);
	}

	final void releaseGifView() {
		// Hides the gif, recycles its background drawable when there is one, and drops the
		// reference.
		if (loadingGif != null) {
			loadingGif.setVisibility(View.GONE);
			loadingGif.destroyDrawingCache();
			if (loadingGif.getBackground() != null) {
				((GifDrawable) loadingGif.getBackground()).recycle();
			}
			loadingGif = null;
		}
	}

	private boolean checkEventTime() {
		// Returns true only between start and end. For example, now 1000, start 1600 and end 5000
		// give start = 600 > 0, so the event is not started: timeState becomes 1 and the remaining
		// time is added to the message. After the end, timeState becomes 3.
		long current = CommonUtils.getNowTimestamp();
		long start = event.getEventStartTime().intValue() - current;
		if (start > 0) {// 活动未开始
			trackingEnabled = false;
			timeState = 1;
			timeMessage = getString(R.string.event_time_not_started)
					+ CommonUtils.formatChineseDuration(start);
		} else {
			long end = current - event.getEventEndTime().intValue();
			if (end > 0) {
				timeState = 3;
				timeMessage = getString(R.string.event_time_over);
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 初始化媒体播放器
	 */
	private void initMediaPlayer() {
		// One player is shared by the radar sound and question audio, with equal left and right
		// volume.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setVolume(1.0f, 1.0f);// 设置左右音量相等
	}

	/**
	 * 按与当前位置的距离把题目分组，40米以内为附近题目
	 */
	private void classifyQuestion(TreasureQuestion q) {
		// Distance is measured from currentLatitude/currentLongitude; for example, 35 m goes to
		// near and 41 m to far.
		LatLng _t = new LatLng(currentLatitude, currentLongitude);
		LatLng _qt = new LatLng(q.getLatitude(), q.getLongitude());
		double _r = DistanceUtil.getDistance(_t, _qt);
		// 将猜字谜按不同的Radius分别加入到两个列表中
		if (_r <= 40) {
			nearQuestions.add(q);
		} else {
			farQuestions.add(q);
		}
	}

	private void submitQuestionAnswer(TreasureQuestion question,
			List<Integer> answerIds) {
		// Queues a SubmitQuestionTask with the question and the ids of the chosen answers.
		SubmitQuestionTask task = new SubmitQuestionTask(this, question,
				answerIds);
		executeTask(task);
	}

	/**
	 * Field initialisers run when the object is built, before onCreate, so this listener already
	 * exists when updateStatusText and addSigninMarkers attach it.
	 */
	private BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickHandler(this);

	/**
	 * 移除已添加的标记
	 */
	public void tryDownloadUpdate() {
		// Removes each tracked marker from the map and empties the list; clue markers are not
		// tracked and stay on the map.
		if (markers != null && markers.size() > 0) {
			for (int i = 0; i < markers.size(); i++) {
				markers.get(i).remove();
			}
			markers.clear();
		} else {
			return;
		}
	}

	/**
	 * Posted by onCreate one second after start; onDestroy removes it.
	 */
	Runnable timerRunnable = new CompetitioningTimerRunnable(this);

	private void initPushClient() {
		// Must run in onCreate because onStart, which comes after it, starts this monitor.
		orientationMonitor = new OrientationMonitor(getApplicationContext());
		orientationMonitor.setListener(new CompassDirectionListener(this));
	}

	/**
	 * -1 means no sensor value yet, and the location receiver then uses the fix's own direction.
	 */
	float compassDirection = -1;

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new MainMessageHandler(this);

	private void initWakeLockAndKeyguard() {
		try {
			// The wake lock turns the screen on when acquired and keeps it on briefly after
			// release; on an exception the fields stay null, which releaseWakeLock checks.
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(
					(PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
					"bright");
			keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock("unLock");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler imageHandler = new SigninMessageHandler(this);

	/**
	 * Posted by startCompassMode 1500 ms after it switches the map to compass mode.
	 */
	final Runnable compassRunnable = new RefreshRunnable(this);

	@SuppressLint("HandlerLeak")
	Handler treasureHandler = new CompetitioningHandler(this);

	@SuppressLint("HandlerLeak")
	Handler progressHandler;
	Runnable progressRunnable;

	public void planWalkingRoute(LatLng dest, LatLng startWay) {
		// 设置起终点信息，对于tranist search 来说，城市名无意义
		PlanNode stNode = PlanNode.withLocation(dest);
		PlanNode enNode = PlanNode.withLocation(startWay);
		routeSearch.walkingSearch((new WalkingRoutePlanOption())
						.from(stNode).to(enNode));
	}

	@Override
	public void onItemChosen(int index) {
		// Stores the index chosen in the update dialog in the inherited field tempInt.
		this.tempInt = index;
	}
}
