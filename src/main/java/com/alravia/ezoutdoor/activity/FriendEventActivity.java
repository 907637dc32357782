/*
 * Lists a friend's events in a swipe layout with refresh and load listeners. onCreate reads the
 * friend's id and nick, sets up the title, list and adapter, then loads from offset 0 through
 * FriendEventListTask. Tapping a row opens EventActivity with that Event.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.EventGridAdapter;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;

/************************************************************
 * 
 * 朋友活动
 * 
 ************************************************************/
public class FriendEventActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnLoadListener, OnRefreshListener {

	static final String TAG = FriendEventActivity.class.getName();
	
	private HandyTextView titleText;
	private HandyTextView backButton;
	private ImageView logoImage;

	
	User user = new User();
	int friendId;
	String nick;

	protected ListView listView;
	protected SwipeRefreshLayout refreshLayout;

	protected EventGridAdapter adapter;
	protected ArrayList<Event> events = new ArrayList<Event>();

	/**
	 * The argument is the number of events already held: 0 for a fresh load, events.size() when
	 * loading more.
	 */
	private void loadEvents(int page){
		executeTask(new FriendEventListTask(this, page));
	}

	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.bn_top_back);
		titleText = (HandyTextView) findViewById(R.id.tv_top_title);
		logoImage = (ImageView) findViewById(R.id.iv_top_logo);
		backButton.setOnClickListener(this);
		titleText.setText(R.string.title_friend_event);
		logoImage.setVisibility(View.GONE);
		
	}

	protected void downloadWelcomeImage() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.list_view);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.a(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setMode(RefreshMode.BOTH);

		this.adapter = new EventGridAdapter(getApplicationContext(), this.events);
		listView.setAdapter(adapter);

	}

	/**
	 * Must follow downloadWelcomeImage, which binds listView.
	 */
	protected void downloadCelebrateImages() {
		listView.setOnItemClickListener(this);
		loadEvents(0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bn_top_back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes after super.onCreate but before setContentView, the point by which window features
		// must be requested.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_friend_event);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custome_title);
		Bundle bundle = getIntent().getExtras();
		this.friendId = bundle.getInt("oId");
		nick = bundle.getString("nick");
		tryDownloadUpdate();
		downloadWelcomeImage();
		downloadCelebrateImages();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes events directly, so the list must match the rows the adapter shows.
		// eventFlag 0 goes along with the event.
		Intent intent = new Intent(this, EventActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("event",
				events.get(position));
		bundle.putInt("eventFlag", 0);
		intent.putExtras(bundle);
		this.startActivity(intent);

	}

	@Override
	public void onLoad() {
		// With 20 events held this calls loadEvents(20). The loading indicator is cleared as soon
		// as executeTask returns.
		loadEvents(events.size());
		refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying first empties the visible list before the reload from offset 0.
		events.clear();
		adapter.notifyDataSetChanged();
		loadEvents(0);
		refreshLayout.setRefreshing(false);
	}

}
