/*
 * Shows fuzzy-search user results in a list. When the activity is started with extras, it preloads
 * one user built from the nick, describe and id extras. The list's FuzzySearchUserAdapter shares
 * the results list and a PersonAddFriendHandler that holds this activity. Setup must find the list
 * view before createCacheDirs builds and attaches the adapter.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.FuzzySearchUserAdapter;
import com.alravia.ezoutdoor.model.FuzzySearchUser;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

public class PersonAddFriendActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = PersonAddFriendActivity.class
			.getName();

	private ListView listView;

	/**
	 * The adapter shares this list, so adding to it and then calling notifyDataSetChanged shows
	 * the new rows.
	 */
	ArrayList<FuzzySearchUser> results = new ArrayList<FuzzySearchUser>();
	FuzzySearchUserAdapter adapter;
	private Handler handler = new PersonAddFriendHandler(this);

	private void createCacheDirs() {

		// The adapter gets the application context, the results list and the handler bound to this
		// activity.
		adapter = new FuzzySearchUserAdapter(getApplicationContext(), results,
				handler);
		listView.setAdapter(adapter);
	}

	private HandyTextView titleView;

	private HandyTextView backButton;

	private void tryDownloadUpdate() {
		titleView = (HandyTextView) findViewById(R.id.tv_title);
		backButton = (HandyTextView) findViewById(R.id.activity_back);

		
		titleView.setText(R.string.person_fuzzysearch);
		backButton.setOnClickListener(this);

	}

	protected void downloadWelcomeImage() {

		listView = (ListView) findViewById(R.id.listview_fuzzysearch_user);

	}

	protected void downloadCelebrateImages() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_person_addfriend);		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.app_title);

		tryDownloadUpdate();

		downloadWelcomeImage();
		createCacheDirs();
		downloadCelebrateImages();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			FuzzySearchUser aroundFriend = new FuzzySearchUser();
			aroundFriend.nick = getIntent().getExtras().getString("nick");
			aroundFriend.describe = getIntent().getExtras().getString(
					"describe");
			// The id arrives as an int extra and is stored as a string, so a missing id becomes
			// "0".
			aroundFriend.id = String.valueOf(getIntent().getExtras().getInt(
					"id"));
			results.add(aroundFriend);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super.onKeyDown is never called, so other keys get no default handling, and back
		// finishes directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}

		return false;
	}

}
