/*
 * Shows a list of events in a SwipeRefreshLayout set to RefreshMode.BOTH, using an
 * EventGridAdapter over the shared events list. onCreate binds the title bar and wires the refresh
 * layout and adapter. It then calls onRefresh once, so the first load takes the same path as a
 * pull-down. Pull-down and pull-up both reach loadEvents, which hands a BussinessEventLoadTask
 * with mode 1 or 2 to executeTask. Tapping a row stores it in selectedEvent and runs an
 * AddressTreasureLoadTask; a later result with request code 292 fills treasures, address and
 * treasureIndex.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.EventGridAdapter;
import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家活动
 * 
 *
 */
public class BussinessEventActivtiy extends BaseActivity 
		implements OnClickListener,
		AdapterView.OnItemClickListener,
		OnLoadListener,OnRefreshListener{
	
	static final String TAG = BussinessEventActivtiy.class.getName();

	/**自定义控件*/
	private HandyTextView backButton;
	private HandyTextView titleView;
	private ImageView rightIcon;
	HandyTextView rightText;
	protected ListView listView;
	protected SwipeRefreshLayout swipeLayout;
	
	/**
	 * Set only from the extras of a request 292 result; stays null until such a result arrives.
	 */
	Address address;
	
	List<Event> eventList;
	
	protected EventGridAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so rows change once the adapter is
	 * notified; onLoad uses its size as the start offset.
	 */
	protected ArrayList<Event> events = new ArrayList<Event>();
	Event selectedEvent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.bussiness_event);
		// The custom title layout is applied after setContentView, while requestWindowFeature
		// above has to come before setContentView or the framework throws.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_main);
		/** 初始化标题栏 **/
		tryDownloadUpdate();
		
		/**初期化下拉刷新加载控件*/
		downloadWelcomeImage();
		
		/** 首次加载数据 */
		downloadCelebrateImages();
	}
	
	/**
	 * 初始化标题栏
	 */
	private void tryDownloadUpdate() {
		
		backButton = (HandyTextView) findViewById(R.id.title_back_image0);
		titleView = (HandyTextView) findViewById(R.id.title_main_text);
		rightIcon = (ImageView) findViewById(R.id.title_setting_icon);
		rightText = (HandyTextView) findViewById(R.id.title_right_text);
		
		backButton.setOnClickListener(this);
		titleView.setText(R.string.bussiness_event_nav);
		rightIcon.setVisibility(View.GONE);
	}

	/**
	 * 下拉刷新View 初始化
	 */
	protected void downloadWelcomeImage() {
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		listView = (ListView) findViewById(R.id.list);
		
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		swipeLayout.setColorScheme(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeLayout.setMode(RefreshMode.BOTH);
		
		adapter = new EventGridAdapter(getApplicationContext(), events);
        listView.setAdapter(adapter);
	}
	
	
	protected void downloadCelebrateImages() {
		listView.setOnItemClickListener(this);
		// Calls onRefresh directly, so the initial load runs in mode 1 from offset 0 before any
		// gesture.
		onRefresh();
	}
	
	@Override
	public void onLoad() {
		loadEvents(2, events.size());
		// The loading indicator is cleared as soon as the task is handed to executeTask, not when
		// the task finishes.
		swipeLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		loadEvents(1, 0);
		swipeLayout.setRefreshing(false);
	}
	
	private void loadEvents(int loadMode, int startNumber){
		executeTask(new BussinessEventLoadTask(this, loadMode));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 292:
				if(data != null) {
					Bundle bundle = data.getExtras();
					// Any non-null data with request code 292 overwrites all three fields; a
					// missing treasureIndex key reads as 0.
					treasures = (ArrayList<Treasure>) bundle.getSerializable("treasures");
					address = (Address) bundle.getSerializable("address");
					treasureIndex = bundle.getInt("treasureIndex");
				}
				break;
		}
	};
	
	ArrayList<Treasure> treasures = new ArrayList<Treasure>();
	int treasureIndex;

	/**
	 * 初始化事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/** 返回导航 */
			case R.id.title_back_image0:
				finish();
				break;
			default:
				break;		
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes straight into events, so the adapter must show rows in the same order
		// as this list.
		selectedEvent = events.get(position);
		showEventDetail(selectedEvent);
	}
	
	private void showEventDetail(Event event) {
		executeTask(new AddressTreasureLoadTask(this, event));
	}
}
