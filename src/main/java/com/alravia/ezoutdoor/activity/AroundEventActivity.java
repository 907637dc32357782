/*
 * Shows nearby content on two pager pages: page 0 is a MAroundCompetitionFragment and page 1 is an
 * MEventFragment. A segmented radio group switches between them and is kept in step through
 * FragmentPageChangeListener. onCreate registers the activity through app.putPendingActivityExtra
 * under its class-name TAG, and onDestroy removes that entry. In between, onCreate sets a
 * title-less window, fills the header and builds the pages, then attaches the tab listener. The
 * back button calls finishActivity rather than finish.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.FragmentAdapter;
import com.alravia.ezoutdoor.fragment.MAroundCompetitionFragment;
import com.alravia.ezoutdoor.fragment.MEventFragment;
import com.alravia.ezoutdoor.view.SegmentedRadioGroup;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

public class AroundEventActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private static final String TAG = AroundEventActivity.class.getName();
	private MEventFragment eventFragment;
	private MAroundCompetitionFragment competitionFragment;
	private HandyTextView backButton;
	private HandyTextView titleView;
	RadioButton firstTab;
	RadioButton secondTab;
	private ViewPager pager;
	private FragmentAdapter adapter;
	private SegmentedRadioGroup segmentedGroup;
	/**
	 * Competitions sit at index 0 and events at index 1, matching the first and second tab.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private void createCacheDirs() {
		backButton = (HandyTextView) findViewById(R.id.back_button);
		titleView = (HandyTextView) findViewById(R.id.title);
		backButton.setOnClickListener(this);
		titleView.setText(R.string.around_event);
	}

	/**
	 * Empty; onCreate still calls it between filling the header and building the pages.
	 */
	private void tryDownloadUpdate() {
	}

	protected void downloadWelcomeImage() {
		segmentedGroup = (SegmentedRadioGroup) findViewById(R.id.tabs_container);
		pager = (ViewPager) findViewById(R.id.around_pager);
		// The trailing arguments differ: 1 for the competition page and 0 for the event page.
		competitionFragment = new MAroundCompetitionFragment(this, this, 1);
		eventFragment = new MEventFragment(this, this, 0);
		fragments.add(competitionFragment);
		fragments.add(eventFragment);
		adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		// The tab buttons are assigned before the page listener is attached, and that listener
		// dereferences them in onPageSelected.
		firstTab = (RadioButton) findViewById(R.id.around_first_tab);
		secondTab = (RadioButton) findViewById(R.id.around_second_tab);
		pager.setOnPageChangeListener(new FragmentPageChangeListener(this));
	}

	protected void downloadCelebrateImages() {
		segmentedGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == segmentedGroup) {
			if (checkedId == R.id.around_first_tab) {
				pager.setCurrentItem(0);
			} else if (checkedId == R.id.around_second_tab) {
				pager.setCurrentItem(1);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is the class name, the same TAG that onDestroy uses to remove the entry, so each
		// creation is paired with one removal.
		app.putPendingActivityExtra(TAG, this.getClass());
		// No window title is used here, so the back button and title looked up in createCacheDirs
		// must come from activity_around_event itself.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_around_event);
		createCacheDirs();
		tryDownloadUpdate();
		downloadWelcomeImage();
		downloadCelebrateImages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removePendingActivityExtra(TAG);
	}

	public static class FragmentPageChangeListener implements ViewPager.OnPageChangeListener {
		final AroundEventActivity activity;

		public FragmentPageChangeListener(AroundEventActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Only 0 and 1 pass the bound check, since the list holds two pages.
			if (arg0 >= 0 && arg0 < activity.fragments.size()) {
				switch (arg0) {
				case 0:
					activity.firstTab.setChecked(true);
					break;
				case 1:
					activity.secondTab.setChecked(true);
					break;
				}
			}
		}

	}
}
