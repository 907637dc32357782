/*
 * Shows the friend list in a pull-to-refresh list view. onCreate binds the custom title bar,
 * configures the refresh layout and the list, starts a background load, and only then attaches the
 * item-click and delete-button listeners. Each load runs LoadFriendsTask on a new thread.
 * FriendListHandler is built with this activity, and the package-private userList and adapter
 * fields are visible to such helper classes in this package. Tapping a row copies that user's
 * fields into a bundle for FriendDetailsActivity.
 */
package com.alravia.ezoutdoor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.UserListAdapter;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.QQListView;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Map;

public class ListFriendActivity extends BaseActivity implements
		OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

	SwipeRefreshLayout refreshLayout;
	UserListAdapter adapter;
	/**
	 * onItemClick indexes this list by the clicked position, so it must be non-null and in the
	 * same order as the adapter's rows before any row is tapped.
	 */
	ArrayList<User> userList;
	Map<String, Object> paramMap;
	private HandyTextView backButton;
	private HandyTextView titleText;
	private ImageView addButton;

	ApiClient apiClient = ApiClient.getInstance();
	@SuppressLint("HandlerLeak")
	Handler handler = new FriendListHandler(this);

	QQListView listView;

	/**
	 * Every call starts a separate thread, so a pull-to-refresh that arrives while a load is still
	 * running starts a second, concurrent load. Both callers pass 1.
	 */
	private void loadFriends(int operation) {
		new Thread(new LoadFriendsTask(this, operation)).start();
	}

	private void initTopViews() {
		backButton = (HandyTextView) this.findViewById(R.id.backButton);
		titleText = (HandyTextView) this.findViewById(R.id.titleText);
		addButton = (ImageView) this.findViewById(R.id.rightIcon);
		backButton.setOnClickListener(this);
		titleText.setText(getString(R.string.friend_list));
		addButton.setOnClickListener(this);
		addButton.setImageResource(R.drawable.friend_add_icon);
	}

	@Override
	public void finishActivity() {
		super.finish();
	}

	protected void downloadWelcomeImage() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.friendRefreshLayout);
		listView = (QQListView) findViewById(R.id.personalListView);

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.a(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setMode(RefreshMode.BOTH);
		listView.setDivider(null);
	}

	protected void downloadCelebrateImages() {
		listView.setOnItemClickListener(this);
		// The delete-button listener also receives the activity, so it can reach the shared list
		// fields.
		listView.setDelButtonClickListener(new FriendPageListener(this));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			finishActivity();
			break;
		case R.id.rightIcon:
			startActivity(new Intent(this, AddFriendActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and setFeatureInt after it;
		// otherwise the custom title layout is not applied.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_list_friend);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_title_nick);
		// initTopViews depends on the custom title layout set just above. downloadWelcomeImage
		// must find listView before downloadCelebrateImages attaches listeners to it.
		initTopViews();
		downloadWelcomeImage();
		loadFriends(1);
		downloadCelebrateImages();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent in = new Intent(this, FriendDetailsActivity.class);
		Bundle bu = new Bundle();
		// Every value comes from the same position in userList. "signature" is filled from
		// describe as well, so the details screen receives the same text under both keys.
		bu.putInt("oId", userList.get(position).id);
		bu.putString("nick", userList.get(position).nick);
		bu.putString("describe", userList.get(position).describe);
		bu.putInt("sex", userList.get(position).sex);
		bu.putString("mobile", userList.get(position).mobile);
		bu.putString("signature", userList.get(position).describe);
		in.putExtras(bu);
		startActivity(in);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		// Returns false for every key, so no key is reported as consumed, even after back has
		// finished the screen.
		return false;
	}

	@Override
	public void onRefresh() {
		// Called by the refresh layout; it reloads with the same operation value used at startup.
		loadFriends(1);
	}
}
