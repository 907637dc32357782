/*
 * Shows the event list screen. A custom title bar holds a back button, a title and a city label,
 * and sits above a two-page ViewPager of MEventFragment pages built with modes 0 and 1. A
 * two-button segmented radio group stays in step with the pager in both directions. onCreate must
 * request the custom title before setContentView, then run createCacheDirs, downloadWelcomeImage
 * and downloadCelebrateImages in that order, because the last one attaches a listener to the radio
 * group that the second looks up. Tapping the city opens SwitchCityActivity with request code 2,
 * and its result relabels the city and refreshes both pages.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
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
import com.alravia.ezoutdoor.fragment.MEventFragment;
import com.alravia.ezoutdoor.view.SegmentedRadioGroup;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

public class AllEventActivtiy extends BaseActivity implements
		View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private static final String TAG = AllEventActivtiy.class.getName();

	private SegmentedRadioGroup segmentedGroup;
	RadioButton firstTab;
	RadioButton secondTab;
	private ViewPager pager;
	private FragmentAdapter adapter;
	private MEventFragment firstFragment;
	private MEventFragment secondFragment;
	private HandyTextView backButton;
	private HandyTextView titleView;
	private HandyTextView cityView;
	/**
	 * The page order follows the order of insertion: index 0 is firstFragment and index 1 is
	 * secondFragment. The page listener reads the list's size to bound page indexes.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private void createCacheDirs() {
		backButton = (HandyTextView) findViewById(R.id.back_button);
		titleView = (HandyTextView) findViewById(R.id.title);
		cityView = (HandyTextView) findViewById(R.id.city);
		// The label starts with the value cached under "city". When nothing is cached (null), the
		// layout's own text stays.
		String location = app.cache.getAsString("city");
		if (location != null) {
			cityView.setText(location);
		}
		cityView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleView.setText(R.string.event);
	}

	protected void downloadWelcomeImage() {
		segmentedGroup = (SegmentedRadioGroup) findViewById(R.id.tabs_container);
		firstTab = (RadioButton) findViewById(R.id.first_tab);
		secondTab = (RadioButton) findViewById(R.id.second_tab);

		pager = (ViewPager) findViewById(R.id.pager);
		firstFragment = new MEventFragment(this, this, 0);
		secondFragment = new MEventFragment(this, this, 1);
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		// The adapter receives this shared list, so both fragments must be added before this call.
		adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		// Without this listener, swiping would change the page while the tab buttons keep the old
		// selection.
		pager.setOnPageChangeListener(new FragmentPageChangeListener(this));
	}

	protected void downloadCelebrateImages() {
		segmentedGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 2 matches the request code that onClick uses to open SwitchCityActivity. A null intent
		// leaves both the city label and the lists unchanged.
		case 2:
			if (data != null) {
				String newCity = data.getStringExtra("switchCity");
				cityView.setText(newCity);
				firstFragment.onRefresh();
				secondFragment.onRefresh();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The page listener's setChecked also lands here. Going from tab to page and back stops,
		// because checking an already checked button fires no change.
		if (group == segmentedGroup) {
			if (checkedId == R.id.first_tab) {
				pager.setCurrentItem(0);
			} else if (checkedId == R.id.second_tab) {
				pager.setCurrentItem(1);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.city:
			Intent intent = new Intent(this, SwitchCityActivity.class);
			startActivityForResult(intent, 2);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView. setFeatureInt then installs
		// the title layout whose views createCacheDirs looks up.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_all_event);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_top_title);
		createCacheDirs();
		downloadWelcomeImage();
		downloadCelebrateImages();
	}

	public static class FragmentPageChangeListener implements ViewPager.OnPageChangeListener {
		final AllEventActivtiy activity;

		public FragmentPageChangeListener(AllEventActivtiy activity) {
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
			// Indexes outside the page list are ignored; with two fragments, only 0 and 1 pass.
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
