/*
 * Shows one event's time range, address, content, participation count and, for events whose
 * identify is "0", the contact. Buttons for adding treasure, cancelling or applying are shown
 * depending on whether the event has ended. init fills the text views and reads a per-user,
 * per-event flag from the application cache. While no EventApplication is held, init also queues
 * EventInfoLoadTask. Results with code 7 or 8 swap in the returned event and run init again. The
 * event, isEvent and eventApplication survive recreation through the saved-state bundle.
 */
package com.alravia.ezoutdoor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.ABaiduMapActivity;
import com.alravia.ezoutdoor.activity.AddTreasureBaiduMapActivity;
import com.alravia.ezoutdoor.activity.EventActivity;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.EventApplication;
import com.alravia.ezoutdoor.model.TreasureRecord;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class MyEventInfoFragment extends BaseFragment implements OnClickListener,OnLoadListener,OnRefreshListener {

	static final String TAG = MyEventInfoFragment.class.getName();

	/**
	 * The event being shown. It is replaced in onActivityResult and restored in onCreateView.
	 */
	Event event;

	private HandyTextView timeText;

	 HandyTextView participationText;

	private HandyTextView addressText;

	private HandyTextView contactText;
	
	private HandyTextView remarkText;

	private HandyTextView contentText;

	private Button cancelButton;
	
	private Button applyButton;
	
	private Button addTreasureButton;

	ProgressBar loadingBar;

	private SwipeRefreshLayout refreshLayout;

	/**
	 * Stays null until set elsewhere. init queues a load only while it is null, and otherwise
	 * shows the participation count straight away.
	 */
	EventApplication eventApplication;

	/**
	 * Cleared by the constructor unless the event's identify equals "0". While it stays true, init
	 * also sets the contact text.
	 */
	private boolean isEvent = true;

	/**
	 * Filled from the cached flag in init. hasSavedOpen records that such a flag was found.
	 */
	boolean isOpen = false;
	boolean hasSavedOpen = false;

	List<TreasureRecord> treasureRecords = new ArrayList<TreasureRecord>();
	List<TreasureRecord> pendingTreasureRecords = new ArrayList<TreasureRecord>();
	
	public MyEventInfoFragment() {
		super();
	}

	/**
	 * The empty constructor leaves event unset, so a recreated fragment depends on onCreateView
	 * reading it back from the bundle.
	 */
	public MyEventInfoFragment(Activity activity, Context context, Event event) {
		super(activity, context);
		this.event = event;
		if (!this.event.getEventIdentify().equals("0")) {
			isEvent = false;
		}
	}

	/**
	 * 加载活动信息
	 */
	private void loadApplication() {
		putAsyncTask(new EventInfoLoadTask(this));
	}

	/**
	 * 参加活动
	 * 
	 */
	private void joinEvent() {
		putAsyncTask(new AwardListLoadTask(this));
	}

	/**
	 * Shows the buttons that fit the event's end time and hides the others. initViews starts all
	 * three as GONE.
	 */
	final void updateButtons() {
		// 活动未结束时显示添加宝藏和取消按钮，否则显示参加按钮
		if (event.getEventEndTime().intValue() > CommonUtils.getNowTimestamp()) {
			// Reached only when the end time is strictly later than now. For example, end 1000
			// with now 900 shows add-treasure and cancel, while end 900 with now 900 falls to the
			// else branch and shows apply.
			addTreasureButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			applyButton.setVisibility(View.GONE);
		} else {
			addTreasureButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			applyButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void init() {
		// 设置视图信息
		if (isEvent) {
			contactText.setText(event.getContact());
		}
		// Both ends go through CommonUtils.formatMonthDayTime and are joined with " ~ ".
		timeText.setText(CommonUtils.formatMonthDayTime(event
				.getEventStartTime()
				.intValue())
				+ " ~ "
				+ CommonUtils.formatMonthDayTime(event
						.getEventEndTime().intValue()));
		addressText.setText(event.getAddressNameInfo());
		contentText.setText(event.getEventContent());
		// The key is the current user's id, "_", the event id and "open", so each user keeps a
		// separate flag per event.
		String op = baseApplication.cache.getAsString(baseApplication.currentUser.id + "_"
				+ event.getEventId() + "open");
		// A missing entry or the exact string "false" leaves isOpen and the buttons unchanged. Any
		// other value sets hasSavedOpen, and Boolean.parseBoolean makes isOpen true only for
		// "true" in any case, for example "TRUE", before updateButtons runs.
		if (op != null && !"false".equals(op)) {
			hasSavedOpen = true;
			isOpen = Boolean.parseBoolean(op);
			updateButtons();
		}

		if (eventApplication == null) {
			loadApplication();
		} else {
			participationText.setText(event.getParticipation() + "");
		}
	}

	@Override
	protected void initEvents() {
		addressText.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		addTreasureButton.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		timeText= (HandyTextView) this.findViewById(R.id.tv_event_time);
		participationText = (HandyTextView) this.findViewById(R.id.tv_event_participant);
		addressText = (HandyTextView) this.findViewById(R.id.tv_event_address);
		contactText = (HandyTextView) this.findViewById(R.id.tv_event_contact);
		remarkText= (HandyTextView) this.findViewById(R.id.tv_event_participant_text);
		contentText = (HandyTextView) this.findViewById(R.id.tv_event_content);
		addTreasureButton = (Button) this.findViewById(R.id.layout_add_treasure);
		cancelButton=(Button) this.findViewById(R.id.button_cancel);
		applyButton=(Button) this.findViewById(R.id.button_apply);
		loadingBar= (ProgressBar) this.findViewById(R.id.progressBar1);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_task_swipe_refresh);

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setMode(RefreshMode.BOTH);
        // Load-more stays enabled, although onLoad here only clears its indicator.
        refreshLayout.setHasMore(true);
        // The loading bar and all three buttons start hidden. Only updateButtons, called from init
        // when a cached flag exists, makes buttons visible in this class.
        loadingBar.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		applyButton.setVisibility(View.GONE);
		addTreasureButton.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch tests resultCode. Codes 7 and 8 are handled the same way and read "event" and
		// "success" from the extras.
		switch (resultCode) {
		case 7:
		case 8:
			Bundle bundle = data.getExtras();
			Event mEvent = (Event) bundle.getSerializable("event");
			boolean b = bundle.getBoolean("success");
			if (b) {
				// If the returned event's name differs, the hosting EventActivity receives the new
				// event. When the success flag is set, this fragment takes the event and re-runs
				// init.
				if (!mEvent.getEventName().equals(event.getEventName())) {
					((EventActivity) getActivity()).setEvent(mEvent);
				}
				event = mEvent;
				init();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_add_treasure:
			intent.setClass(getActivity(), AddTreasureBaiduMapActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("event", event);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.button_cancel:
		// Cancel and apply share one path: both queue AwardListLoadTask through joinEvent.
		case R.id.button_apply:
			joinEvent();
			break;
		case R.id.tv_event_address:
			Bundle mBundle = new Bundle();
			mBundle.putDouble("latitude", event.getLatitude());
			mBundle.putDouble("longitude", event.getLongitude());
			mBundle.putString("address", event.getAddressNameInfo());
			mBundle.putString("province", event.getProvince());
			mBundle.putString("city", event.getCity());
			// The scenic value is sent under the key "district".
			mBundle.putString("district", event.getScenic());
			intent = new Intent(getActivity(), ABaiduMapActivity.class);
			intent.putExtras(mBundle);
			getActivity().startActivity(intent);
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the fields the empty constructor leaves unset, before the base onCreateView is
		// called.
		if (savedInstanceState != null) {
			event = (Event) savedInstanceState.getSerializable("event");
			isEvent = savedInstanceState.getBoolean("isEvent");
			eventApplication = (EventApplication) savedInstanceState.getSerializable("eventApplication");
		}
		mView = inflater.inflate(R.layout.fragment_event_detail, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onLoad() {
        refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		// Refresh only calls showAD and clears the indicator; the event itself is not reloaded.
		showAD();
        refreshLayout.setRefreshing(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("event", event);
		outState.putBoolean("isEvent", isEvent);
		outState.putSerializable("eventApplication", eventApplication);
	}

}
