/*
 * Shows the user's friends in a swipe-menu list inside a pull-to-refresh container and opens
 * chats. Friend pages are fetched by LoadFriendsRunnable on a new thread: type 1 for the first
 * load and refreshes, type 3 for load-more. A FriendsHandler created on the main thread takes work
 * such as the position returned in onActivityResult. The menu creator, menu, swipe and item-click
 * listeners all receive this activity and work on its package-visible fields. When the activity is
 * started with closeAndTransparent, its window is made partly transparent, and opening a chat
 * passes the flag on and then finishes this screen.
 */
package com.alravia.ezoutdoor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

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
import com.alravia.ezoutdoor.view.SwipeMenuListView;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的好友
 * 	
 */
public class MyFriendsActivity extends BaseActivity implements
		View.OnClickListener, OnLoadListener, OnRefreshListener {

	SwipeRefreshLayout refreshLayout;
	private ImageView emptyView;
	SwipeMenuListView listView;
	FriendsAdapter adapter;
	private MyFriendsChatReceiver chatReceiver;

	
	Integer selectedPosition;
	Double distance;
	
	private HandyTextView backButton;
	private HandyTextView titleView;
	private ImageView addButton;

	/**
	 * tryDownloadUpdate checks the size of friends to choose between the empty view and the list.
	 */
	List<User> friends = new ArrayList<User>();
	List<User> allFriends = new ArrayList<User>();
	MessageDialog dialog = null;
	ApiClient dataManager = ApiClient.getInstance();

	/**
	 * The handler is built while the activity is constructed on the main thread, so its messages
	 * run on the main Looper. It holds this activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new FriendsHandler(this);

	/**
	 * Read from the closeAndTransparent extra in onCreate, defaulting to false.
	 */
	boolean closeOnChat;

	/**
	 * Sends nick, oId and the closeAndTransparent flag. When the flag is set, this screen finishes
	 * right after starting the chat, so going back from the chat skips it.
	 */
	void openChat(User user) {
		Intent intent = new Intent(this, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("nick", user.nick);
		bundle.putInt("oId", user.id);
		bundle.putBoolean("closeAndTransparent", closeOnChat);
		intent.putExtras(bundle);
		this.startActivity(intent);

		if (closeOnChat) {
			// destroy
			this.finishActivity();
		}

	}

	private void loadFriendsPage(int type) {
		// Each call starts a new thread running LoadFriendsRunnable with this activity and the
		// type. Nothing on the UI is touched here.
		new Thread(new LoadFriendsRunnable(this, type)).start();
	}

	private void onFriendSelected(User friend) {

	}

	private int dipToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void createCacheDirs() {
		
		// The right-hand button becomes an add button that opens AddFriendActivity through
		// onClick.
		backButton = (HandyTextView) findViewById(R.id.activity_back);
		titleView = (HandyTextView) findViewById(R.id.tv_title);
		addButton = (ImageView) findViewById(R.id.activity_right);
		backButton.setOnClickListener(this);
		
		titleView.setText(this.getString(R.string.title_my_friend));
		addButton.setOnClickListener(this);
		addButton.setImageResource(R.drawable.ic_add);

	}

	// 没有好友时显示空白提示
	final void tryDownloadUpdate() {
		// An empty friends list hides the whole refresh container, so pull-to-refresh is
		// unavailable until a later call finds friends.
		if (friends.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);

		} else {
			emptyView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);

		}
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
	}

	protected void downloadCelebrateImages() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 11:

			// Only request code 11 with result code 111 is acted on. The returned position goes to
			// the handler as what 2 with arg1 set to the position.
			if (resultCode == 111) {

				// getInt yields 0 when the position extra is missing.
				Integer position = data.getExtras().getInt("position");

				Message message = handler.obtainMessage();
				message.what = 2;
				message.arg1 = position;
				handler.sendMessage(message);

			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:

			if (BaseApplication.instance.returnFromChat) {
				BaseApplication.instance.returnFromChat = false;
			}
			finishActivity();
			break;
		case R.id.activity_right:
			// Opens the add-friend screen without waiting for a result.
			Intent intent=new Intent(this, AddFriendActivity.class);
			startActivity(intent);
             break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		Intent intent = getIntent();
		closeOnChat = intent.getBooleanExtra("closeAndTransparent", false);
		// params.flags is assigned, not OR-ed, so keep-screen-on replaces the existing window
		// flags. An alpha of 0.85 makes the whole window partly see-through.
		if (closeOnChat) {
			Window window = this.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.alpha = 0.85f;
			window.setAttributes(params);
		}
		setContentView(R.layout.activity_my_friends);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.app_title);
		// 初始化
		createCacheDirs();

		downloadWelcomeImage();
		// The first page request starts before the list and adapter below are created.
		loadFriendsPage(1);

		downloadCelebrateImages();

		// Every listener set on the list below receives this activity and works on its fields.
		listView = (SwipeMenuListView) findViewById(R.id.android_list);
		adapter = new FriendsAdapter(this);
		listView.setAdapter(adapter);

		// create context menu
		listView.setOnMenuCreateListener(new FriendsMenuCreator(this));
		// set context menu listener
		listView.setOnMenuItemClickListener(new FriendsMenuItemListener(this));

		listView.setOnSwipeListener(new FriendsSwipeListener(this));
		listView.setOnItemClickListener(new FriendItemClickListener(this));

		// 注册在线聊天接收处理广播
		IntentFilter intentFilter = new IntentFilter();
		// Chat broadcasts with this action make the friends list redraw through
		// MyFriendsChatReceiver.
		intentFilter.addAction("com.alravia.ezoutdoor.receiver.MESSAGE_03_RECEIVER");
		chatReceiver = new MyFriendsChatReceiver(this);
		registerReceiver(chatReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the receiver registered in onCreate. An unbalanced unregister would throw.
		unregisterReceiver(chatReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super.onKeyDown is never called, so no key gets the default Activity handling here.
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

		// Type 3 requests more friends. Neither onLoad nor onRefresh stops the spinner here.
		loadFriendsPage(3);
		
	}

	@Override
	public void onRefresh() {
		
		loadFriendsPage(1);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();

		adapter.notifyDataSetChanged();
		// Re-selects the current row after the redraw. With no selection, getSelectedItemPosition
		// returns INVALID_POSITION (-1).
		listView.setSelection(listView.getSelectedItemPosition());
	}

}
