/*
 * Shows one event's details (time, address, contact, description or a web page) and routes the
 * join, sign-in and award buttons to background tasks queued with putAsyncTask. The constructor
 * sets isEvent from the event's identify value, and that flag decides between the local
 * description views and the web view. Whether the user has already signed up (isOpen) and the
 * event's end time decide which buttons appear. The sign-in path passes treasureList through the
 * application cache and clueList and message through the Intent to the competition screen, and
 * refreshes treasures when that screen reports a re-entry.
 */
package com.alravia.ezoutdoor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.activity.ABaiduMapActivity;
import com.alravia.ezoutdoor.activity.CompetitioningActivity;
import com.alravia.ezoutdoor.activity.ImagesActivity;
import com.alravia.ezoutdoor.dialog.SingleInputDialog;
import com.alravia.ezoutdoor.model.ConstantsVO;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.EventApplication;
import com.alravia.ezoutdoor.model.Line;
import com.alravia.ezoutdoor.model.SigninInfo;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.TreasureClue;
import com.alravia.ezoutdoor.model.Winners;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 活动详细信息
 * 
 */
public class EventInfoFragment extends BaseFragment implements View.OnClickListener,
		OnLoadListener, OnRefreshListener {
	static final String TAG = EventInfoFragment.class.getName();
	private static final String BEGIN_SIGNIN = "beginSignin";
	
	Button mHtvJoin;
	Button mHtvIn;
	
	Button mHtvAward;
	private HandyTextView mHtvTime;
	private HandyTextView mHtvAddress;
	private HandyTextView mHtvContent;
	HandyTextView mHtvPerson;
	private HandyTextView mHtvOwner;
	ProgressBar progressBar;
	private HandyTextView mHtvPhone;

	private SwipeRefreshLayout mSlcontainer;

	/**
	 * Not read anywhere in this class.
	 */
	Boolean isVisibility = true;
	// 详情
	private LinearLayout mLlContent;
	private CacheView mCvContent;
	private WebView mWebView;
	Event mEvent;
	/**
	 * True only when the event's identify value is "0". It chooses between the local description
	 * views and the web view, and between the contact and owner names.
	 */
	private boolean isEvent = true; // 是否活动
	private List<ConstantsVO> constands;
	EditText mEtInput;
	private SingleInputDialog mdialog;
	private boolean isPassword = true;

	/**
	 * Restored and saved with the instance state so the button choice survives recreation. Read by
	 * createApplication and setVisibilityForJoinInAndAward.
	 */
	boolean isOpen = false; // 是否已报名
	/**
	 * While null, init fetches the application info in the background instead of setting the
	 * buttons directly.
	 */
	EventApplication eventApplication; // 活动申请的信息
	boolean isCache = false;

	protected static final int RETURN_TREASURE_EVENT = 3;
	List<Treasure> treasures = new ArrayList<Treasure>(); // 宝藏们
	List<Treasure> myTreasures = new ArrayList<Treasure>(); // 我的宝藏们
	List<Winners> winners; // 中奖者
	List<Treasure> tempList;
	// 宝藏放这里
	ArrayList<Treasure> treasureList = new ArrayList<Treasure>();
	private List<SigninInfo> alreadySininInfoList;
	ArrayList<TreasureClue> clueList = new ArrayList<TreasureClue>(); // 线索列表
	// 已找到的宝藏总数
	int foundTreasureCount; 
	private int myTreasureCount;
	private Line line;

	String message; // 参赛所需消息
	
	public EventInfoFragment() { }
	
	public EventInfoFragment(Activity activity, Context context, Event event) {
		super(activity, context);
		mEvent = event;
		// Any identify value other than "0" marks a non-event. For example, "1" gives a web page
		// and the owner name.
		if (!mEvent.getEventIdentify().equals("0")) {
			isEvent = false;
		}
	}

	private void callFindWinnersInfoService() {
		putAsyncTask(new WinnersQueryTask(this));
	}

	/**
	 * 获取线索
	 */
	final void callQueryCluesByEvent() {
		putAsyncTask(new ClueQueryTask(this));
	}

	/**
	 * 获取宝藏
	 */
	private void callQueryTreasureInfoService() {
		putAsyncTask(new TreasureListLoadTask(this));
	}

	private void callQueryTreasureInfoServiceForReward() {
		putAsyncTask(new TreasureQueryTask(this));
	}

	private void createApplication() {
		if (isOpen) {
			showCustomToast("\u4eb2\uff0c\u4f60\u5df2\u7ecf\u62a5\u540d\u6539\u6d3b\u52a8\u4e86\u54df\uff01");
		} else {
			// 如果有口令就提示
			if (mEvent.getEventToken() != null
					&& !mEvent.getEventToken().equals("")
					&& UserDisplay.getCurrentUserName() != null
					&& !UserDisplay.getCurrentUserName().equals("")) {
				baseDialogPassword = MessageDialog.showDialog(getActivity(),
						getString(2131427623), "",
						getString(2131427366),
						new DismissDialogListener(this),
						getString(2131427365),
						new PasswordCheckListener(this));
				// The dialog is switched into password input with an empty message before show().
				// PasswordCheckListener handles confirmation and DismissDialogListener handles the
				// other button.
				baseDialogPassword.setPasswordMode(true);
				baseDialogPassword.setInputVisible(true);
				baseDialogPassword.setMessage("");
				// 显示
				baseDialogPassword.show();

			} else {
				createEventApplication();
			}
		}
	}

	MessageDialog baseDialogPassword;

	// 开始签到
	private void createBeginSignin() {
		putAsyncTask(new SignInTask(this));
	}

	// 参加夺宝
	final void enterTreasureEvent() {
		// The cache key joins the marker, user id, event id and batch. For example, user 7, event
		// 42, batch 2 gives "beginSignin7422". A sign-in task is queued unless that key already
		// holds the marker, and the competition screen opens either way.
		if (!BEGIN_SIGNIN.equals(baseApplication.cache
				.getAsString(BEGIN_SIGNIN + baseApplication.currentUser.id
				+ mEvent.getEventId() + mEvent.getCurrentBatch()))) {
			// 开始签到
			createBeginSignin();
		}

		final Intent intent = new Intent(getActivity(), CompetitioningActivity.class);
		// 传递宝藏事件
		Bundle bundle = new Bundle();
		bundle.putSerializable("event", mEvent);
		// The old entry is removed before the current list is stored, so the launched screen reads
		// the current treasures under "treasureList".
		baseApplication.cache.remove("treasureList");
		baseApplication.cache.put("treasureList", treasureList);
		bundle.putSerializable("clueList", clueList);
		bundle.putString("message", message);
		intent.putExtras(bundle);
		// The request code is matched in onActivityResult to refetch treasures on re-entry.
		startActivityForResult(intent, RETURN_TREASURE_EVENT);
	}
	
	// 获取活动的参加信息和申请信息...
	private void getEventParticipationAndAppInfo() {
		putAsyncTask(new EventApplicationQueryTask(this));
	}

	// 计算已找到的宝藏总数和我的宝藏数
	final void setTreasureEventView() {
		// Reset first so repeated calls do not add to earlier totals. A treasure counts as found
		// when isGet is "1", and as mine when its record's user id equals the current user's.
		// Example: three treasures, two with "1", one of those by me, gives found 2 and mine 1.
		foundTreasureCount = 0;
		myTreasureCount = 0;
		for (Treasure treasure : treasureList) {
			if ("1".equals(treasure.getIsGet())) {
				foundTreasureCount++;
				if (treasure.getTreasureRecord() != null
						&& treasure.getTreasureRecord().getUserId().intValue() == baseApplication.currentUser.id
								.intValue()) {
					myTreasureCount++;
				}
			}
		}
	}

	// 报名还是领奖
	final void setVisibilityForJoinInAndAward() {
		// End time is in seconds and is compared with now divided by 1000. This method only makes
		// buttons visible; initViews hides all three first. Before the end, a user who has not
		// signed up sees Join only if registration is 1, and a signed-up user sees Award and In.
		// After the end, In is shown, plus Award if signed up.
		if (mEvent.getEventEndTime().intValue() > new Date().getTime() / 1000) {
			if (!isOpen) {
				if (mEvent.getEventRegistered() == 1) { // 报名
					mHtvJoin.setVisibility(View.VISIBLE);
				}
			} else {
				mHtvAward.setVisibility(View.VISIBLE);
				mHtvIn.setVisibility(View.VISIBLE);
			}
		} else {
			if (isOpen) {
				mHtvAward.setVisibility(View.VISIBLE);
			}
			mHtvIn.setVisibility(View.VISIBLE);

		}
		// Hands this fragment and its class to the application's pending-method mechanism.
		// createEventApplication records its name there under the same class name.
		baseApplication.invokePendingMethod(getClass(), this);
	}

	// 异步
	public void createEventApplication() {
		// Records the method name under this class before queuing the sign-up task.
		baseApplication.putPendingActivityMethod(getClass().getName(), "createEventApplication");
		putAsyncTask(new EventSignUpTask(this));
	}

	// 初始化界面
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void init() {

		if (isEvent) {
			mHtvOwner.setText(mEvent.getContact());
			mWebView.setVisibility(View.GONE);
		} else {
			mLlContent.setVisibility(View.GONE);
			mCvContent.setVisibility(View.GONE);
			mHtvOwner.setText(mEvent.getEventOwner());
		}

		// Start and end times are int seconds, widened to long before formatting and joined with "
		// ~ ".
		mHtvTime.setText(CommonUtils.formatMonthDayTime((long) mEvent
				.getEventStartTime().intValue())
				+ " ~ "
				+ CommonUtils.formatMonthDayTime((long) mEvent
						.getEventEndTime().intValue()));
		mHtvAddress.setText(mEvent.getAddressNameInfo());
		mHtvContent.setText(mEvent.getEventContent());

		// A null value means nothing was restored from saved state, so the info is fetched in the
		// background. Otherwise the restored state sets the buttons and participant count at once.
		if (eventApplication == null) {
			// 异步获取申请信息和参与信息
			getEventParticipationAndAppInfo();
		} else {
			// 设置参与人数和按钮
			setVisibilityForJoinInAndAward();
			mHtvPerson.setText(String.valueOf(mEvent.getParticipation()));
		}
		if (CommonUtils.isNetworkAvailable(baseApplication)) {
			// A blank or whitespace-only URL loads nothing. JavaScript and zoom are enabled before
			// loadUrl so the first page load uses them.
			if (mEvent.getUrl() != null && !"".equals(mEvent.getUrl().trim())) {
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setSupportZoom(true);
				mWebView.getSettings().setBuiltInZoomControls(true);
				mWebView.loadUrl(mEvent.getUrl());
			}
		} else {
			mWebView.setVisibility(View.GONE);
			showCustomToast(getString(2131427385));
		}
	}

	// 初始化事件
	@Override
	protected void initEvents() {
		mHtvAddress.setOnClickListener(this);
		mHtvJoin.setOnClickListener(this);
		mHtvIn.setOnClickListener(this);
		mHtvAward.setOnClickListener(this);
		mCvContent.setOnClickListener(this);
		mHtvPhone.setOnClickListener(this);
	}

	// 初始化界面
	@Override
	protected void initViews() {
		mEtInput = (EditText) findViewById(R.id.id_et_input);
		mHtvTime = (HandyTextView) findViewById(R.id.id_htv_event_date_time);
		mHtvPerson = (HandyTextView) findViewById(R.id.id_htv_person);
		mHtvAddress = (HandyTextView) findViewById(R.id.id_htv_address);
		mHtvOwner = (HandyTextView) findViewById(R.id.id_htv_owner);
		mHtvPhone = (HandyTextView) findViewById(R.id.id_htv_phone);
		mHtvContent = (HandyTextView) findViewById(R.id.id_htv_content);
		mLlContent = (LinearLayout) findViewById(R.id.id_ll_content);
		mCvContent = (CacheView) findViewById(R.id.id_cv_content);
		mHtvJoin = (Button) findViewById(R.id.id_htv_join);
		mHtvIn = (Button) findViewById(R.id.id_htv_in);
		mHtvAward = (Button) findViewById(R.id.id_htv_award);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mWebView = (WebView) findViewById(R.id.webView);
		mSlcontainer = (SwipeRefreshLayout) findViewById(R.id.id_slcontainer);
		mSlcontainer.setOnRefreshListener(this);
		mSlcontainer.setOnLoadListener(this);
		// 设置样式
		mSlcontainer.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// 设置模式
		mSlcontainer.setMode(RefreshMode.BOTH);
		mSlcontainer.setHasMore(true);
		progressBar.setVisibility(View.GONE);
		mHtvIn.setVisibility(View.GONE);
		mHtvJoin.setVisibility(View.GONE);
		mHtvAward.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 夺宝
		case RETURN_TREASURE_EVENT:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null && bundle.getBoolean("isReEntry")) {
					// 刷新,二次进入
					callQueryTreasureInfoService();
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_htv_join: // 参加
			createApplication();
			break;
		case R.id.id_htv_in:
			// Only patterns "1", "4" and "5" start the treasure-list query. Any other pattern
			// shows a toast.
			if ("1".equals(mEvent.getEventPattern()) 
					|| "4".equals(mEvent.getEventPattern())
					|| "5".equals(mEvent.getEventPattern())) { // 签到	
				// 获取宝藏列表
				callQueryTreasureInfoService();
			} else {
				showCustomToast(getString(2131427353));
			}
			break;
		case R.id.id_htv_award: // 领奖
			// Identify "1" looks up winners and "0" queries treasures for the reward. Any other
			// value does nothing.
			if (mEvent.getEventIdentify().equals("1")) {
				callFindWinnersInfoService();
			} else if (mEvent.getEventIdentify().equals("0")) {
				callQueryTreasureInfoServiceForReward();
			}
			break;
		case R.id.id_htv_address: // 到这里去
			Bundle bundle = new Bundle();
			bundle.putDouble("latitude", mEvent.getLatitude());
			bundle.putDouble("longitude", mEvent.getLongitude());
			bundle.putString("address", mEvent.getAddressNameInfo());
			bundle.putString("province", mEvent.getProvince());
			bundle.putString("city", mEvent.getCity());
			// The scenic value is sent under the "district" key.
			bundle.putString("district", mEvent.getScenic());
			Intent intent = new Intent(getActivity(), ABaiduMapActivity.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			break;
		case R.id.id_cv_content:
			String imageUrl = ImageUrls.buildEventUrl(mEvent.getEventId());
			Bundle bundles = new Bundle();
			List<String> imageUrls = new ArrayList<String>();
			imageUrls.add(imageUrl);
			// A one-element list holding only the event image, opened at position 0.
			bundles.putSerializable("urls", (ArrayList<String>) imageUrls);
			bundles.putInt("image_position", 0);
			Intent intent_img = new Intent(getActivity(), ImagesActivity.class);
			intent_img.putExtras(bundles);
			getActivity().startActivity(intent_img);
			break;
		case R.id.id_htv_phone: // 活动联系人的电话
			Uri uri = Uri.parse("tel:" + mEvent.getContactNumber());
			// ACTION_DIAL only fills the dialer with the number and does not place the call.
			Intent in = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(in);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// State is restored before inflating, using the keys written in onSaveInstanceState.
		if (savedInstanceState != null) {
			mEvent = (Event) savedInstanceState.getSerializable("event");
			isEvent = savedInstanceState.getBoolean("isEvent");
			isOpen = savedInstanceState.getBoolean("isOpen");
			eventApplication = (EventApplication) savedInstanceState
					.getSerializable("eventApplication");
		}
		// mView must be set before the base onCreateView runs.
		mView = inflater.inflate(2130903182, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onLoad() {
		// Only stops the load-more indicator; nothing more is fetched here.
		mSlcontainer.setLoading(false);
	}

	@Override
	public void onRefresh() {
		if (CommonUtils.isNetworkAvailable(baseApplication)) {
			// Clears the web view's cache, including disk files, and its history before reloading.
			// Without a network only a toast is shown. The ad view and the end of the spinner
			// happen in both cases.
			mWebView.clearCache(true);
			mWebView.clearHistory();
			mWebView.reload();
		} else {
			showCustomToast(getString(2131427385));
		}
		// 显示广告控件
		showAD();
		mSlcontainer.setRefreshing(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 只有当前的活动被销毁前才会执行
		super.onSaveInstanceState(outState);
		// Keys must match those read in onCreateView.
		outState.putSerializable("event", mEvent);
		outState.putBoolean("isEvent", isEvent);
		outState.putBoolean("isOpen", isOpen);
		outState.putSerializable("eventApplication", eventApplication);
	}

	
	
}
