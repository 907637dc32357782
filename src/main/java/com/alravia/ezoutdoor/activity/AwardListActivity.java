/*
 * Lists either winner records or treasures passed in the intent, and opens AwardActivity for the
 * tapped entry. onCreate restores or reads the event and the lists, sets up the title bar, then
 * builds the adapter from whichever list is present. The lists must therefore be loaded before the
 * views are set up. Pull-to-refresh and load-more are both enabled, but each callback only stops
 * its own indicator.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.TreasuresAdapter;
import com.alravia.ezoutdoor.adapter.WinnersAdapter;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.Winners;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;

public class AwardListActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnLoadListener, OnRefreshListener {

	private static final String logTag = AwardListActivity.class.getName();

	private HandyTextView backButton;
	private HandyTextView titleText;

	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Winners take precedence over treasures both when the adapter is chosen and in onItemClick.
	 * Both use the same position index.
	 */
	private ArrayList<Winners> winners;
	private ArrayList<Treasure> treasures;
	private WinnersAdapter winnersAdapter;
	private TreasuresAdapter treasuresAdapter;

	private void createCacheDirs() {
		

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

		// With neither list present no adapter is set, and the list stays empty.
		if (winners != null) {
			winnersAdapter = new WinnersAdapter(AwardListActivity.this, winners,
					event);
			listView.setAdapter(winnersAdapter);
		} else if (treasures != null) {
			treasuresAdapter = new TreasuresAdapter(AwardListActivity.this, treasures,
					event);
			listView.setAdapter(treasuresAdapter);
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
		// The custom title must be requested before setContentView, and its layout set only after
		// it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui16award_list);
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
				treasures = (ArrayList<Treasure>) getIntent()
						.getSerializableExtra("treasures");
			}

		}
		createCacheDirs();
		downloadWelcomeImage();
		downloadCelebrateImages();

	}

	// save bundles
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("event", event);
		outState.putSerializable("winners", winners);
		outState.putSerializable("treasures", treasures);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		event = (Event) savedInstanceState.getSerializable("event");
		winners = (ArrayList<Winners>) savedInstanceState
				.getSerializable("winners");
		treasures = (ArrayList<Treasure>) savedInstanceState
				.getSerializable("treasures");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Forwards the event and the tapped item. A single treasure goes under the key treasure,
		// which AwardActivity reads, not under the list key treasures.
		Intent intent = new Intent(this, AwardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("event", event);
		if (winners != null) {
			bundle.putSerializable("winners", winners.get(position));
		} else if (treasures != null) {
			bundle.putSerializable("treasure", treasures.get(position));
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onLoad() {
		// Nothing is fetched, and the indicator is cleared at once.
		swipeRefreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		// Like onLoad, this clears the refresh indicator without fetching anything.
		swipeRefreshLayout.setRefreshing(false);
	}
}
