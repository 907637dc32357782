/*
 * Shows the treasure records of an event for its creator, taken from the treasures extra, and
 * starts a FriendCheckTask for a tapped row. onCreate loads state or extras, then sets up the
 * title bar and the list. downloadWelcomeImage reads the size of treasureRecords, so that list
 * must be non-null by then. The refresh and load callbacks only stop their indicators.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.TreasureRecordAdapter;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.TreasureRecord;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.model.Winners;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;

public class AwardListForCreaterActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnLoadListener, OnRefreshListener {

	static final String logTag = AwardListForCreaterActivity.class.getName();

	private HandyTextView backButton;
	private HandyTextView titleText;

	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ArrayList<Winners> winners;
	/**
	 * Filled from the treasures key in both the intent and the saved state. It must be non-null
	 * before downloadWelcomeImage runs.
	 */
	ArrayList<TreasureRecord> treasureRecords;
	private TreasureRecordAdapter recordAdapter;
	User user;

	private void tryDownloadUpdate() {
		

		backButton = (HandyTextView) findViewById(R.id.backButton);
		titleText = (HandyTextView) findViewById(R.id.titleText);

		backButton.setOnClickListener(this);
		titleText.setText(R.string.ui151award_list);

	}

	protected void downloadWelcomeImage() {

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		listView = (ListView) findViewById(R.id.listView);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setMode(RefreshMode.BOTH);

		recordAdapter = new TreasureRecordAdapter(AwardListForCreaterActivity.this,
				treasureRecords, event);
		listView.setAdapter(recordAdapter);
		// An empty list reveals the message layout. Nothing here hides it again.
		if (treasureRecords.size() == 0) {
			findViewById(R.id.messageLayout).setVisibility(View.VISIBLE);
		}
		listView.setOnItemClickListener(this);
	}

	protected void downloadCelebrateImages() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.backButton:
			finishActivity();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui17award_list_creater);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.progress_bar);

		// check saved instance state
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		} else {
			event = (Event) getIntent().getSerializableExtra("event");
			if (getIntent().getSerializableExtra("winners") != null) {
				winners = (ArrayList<Winners>) getIntent().getSerializableExtra(
						"winners");

			}
			if (getIntent().getSerializableExtra("treasures") != null) {
				treasureRecords = (ArrayList<TreasureRecord>) getIntent()
						.getSerializableExtra("treasures");
			}

		}
		tryDownloadUpdate();
		downloadWelcomeImage();
		downloadCelebrateImages();

	}

	// save bundles
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("event", event);
		outState.putSerializable("winners", winners);
		// Saved under the same treasures key the intent uses, so a restore reads it back the same
		// way.
		outState.putSerializable("treasures", treasureRecords);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		event = (Event) savedInstanceState.getSerializable("event");
		winners = (ArrayList<Winners>) savedInstanceState
				.getSerializable("winners");
		treasureRecords = (ArrayList<TreasureRecord>) savedInstanceState
				.getSerializable("treasures");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Only the tapped row index is passed to the task. The record itself is not looked up
		// here.
		executeTask(new FriendCheckTask(this,position));
	}

	@Override
	public void onLoad() {
		// Nothing is fetched, and the load indicator is cleared at once.
		swipeRefreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		swipeRefreshLayout.setRefreshing(false);
	}

}
