/*
 * Lists nearby users in a pull-to-refresh list. onCreate registers a receiver for chat broadcasts
 * that redraws the list, starts location, sets up the title bar and list, then asks
 * LoadAroundFriendsTask for type 1 with offset 0. Pulling down repeats that request. Pulling up
 * asks for type 2 with the current size of friends as the offset. Leaving through either the back
 * button or the back key resets the application-wide returnFromChat flag before finishing.
 * onDestroy stops location and unregisters the receiver.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 身边的驴友
 * 	
 */
public class MyAroundFriendsActivity extends BaseActivity implements
		View.OnClickListener, OnLoadListener, OnRefreshListener {

	private SwipeRefreshLayout refreshLayout;
	private ImageView emptyView;
	private ListView listView;
	List<User> allFriends;	

	AroundFriendsAdapter adapter;
	private MyAroundFriendsChatReceiver chatReceiver;

	/**
	 * Its size is the offset sent on load-more, so with 20 users held the next request starts at
	 * 20.
	 */
	List<User> friends = new ArrayList<User>();
	private MessageDialog dialog = null;
	private ApiClient dataManager = ApiClient.getInstance();
	Double distance;
	
	private HandyTextView backButton;
	private HandyTextView titleView;
	private ImageView rightButton;

	/**
	 * Both values go unchanged to LoadAroundFriendsTask: type 1 with 0 for a fresh load, or type 2
	 * with friends.size() for the next page.
	 */
	private void loadUsers(int type, int pageToRequest) {
		LoadAroundFriendsTask otherUserTask = new LoadAroundFriendsTask(this,
				pageToRequest, type);
		executeTask(otherUserTask);
	}

	private void openChat(User user) {
		Intent intent = new Intent(this, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("nick", user.nick);
		bundle.putInt("oId", user.id);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	private void createCacheDirs() {
		
		// The back button is wired to onClick, the title shows the around-friends string, and the
		// right-hand button is hidden.
		backButton = (HandyTextView) findViewById(R.id.activity_back);
		titleView = (HandyTextView) findViewById(R.id.tv_title);
		rightButton = (ImageView) findViewById(R.id.activity_right);
		backButton.setOnClickListener(this);		
		titleView.setText(this.getString(R.string.title_my_around_friend));
		rightButton.setVisibility(View.GONE);
		
	}

	protected void downloadWelcomeImage() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		emptyView = (ImageView) findViewById(R.id.empty);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setMode(RefreshMode.BOTH);
		listView= (ListView) findViewById(R.id.android_list);
		// The adapter is attached at once, before any users have arrived.
		adapter=new AroundFriendsAdapter(this);
		listView.setAdapter(adapter);
	}

	protected void downloadCelebrateImages() {
		// The first request uses type 1 with offset 0, the same as a pull-down refresh.
		loadUsers(1, 0);
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:

			// returnFromChat lives on the application instance and is left false on every exit
			// path from this screen.
			if (BaseApplication.instance.returnFromChat) {
				BaseApplication.instance.returnFromChat = false;
			}
			finishActivity();
			break;
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_my_around_friends);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.app_title);
		
		// Broadcasts with this action only make the list redraw, through
		// MyAroundFriendsChatReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.alravia.ezoutdoor.receiver.MESSAGE_03_RECEIVER");
		chatReceiver = new MyAroundFriendsChatReceiver(this);
		// The receiver is registered here and unregistered in onDestroy. The pair must stay
		// balanced because unregisterReceiver throws for a receiver that is not registered.
		registerReceiver(chatReceiver, intentFilter);
		
		//启动定位
		startLocation();
		
		// 初始化
		createCacheDirs();

		downloadWelcomeImage();
		downloadCelebrateImages();

		// 用户点击
		listView.setOnItemClickListener(new AroundFriendClickListener(this));
		
	}

	@Override
	protected void onDestroy() {
		//停止定位
		stopLocation();
		unregisterReceiver(chatReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super.onKeyDown is never called, so no key gets the default Activity handling here. Back
		// finishes directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (BaseApplication.instance.returnFromChat) {
				BaseApplication.instance.returnFromChat = false;
			}
			finishActivity();
		}

		return false;
	}

	@Override
	public void onLoad() {

		// The offset is the number of users already held. The spinner stops right after the task
		// is handed off, not when it finishes.
		loadUsers(2, friends.size());
		refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {

		loadUsers(1, 0);
		refreshLayout.setRefreshing(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Redraws when the activity returns from the stopped state, so data that changed meanwhile
		// is shown.
		adapter.notifyDataSetChanged();
	}

}
