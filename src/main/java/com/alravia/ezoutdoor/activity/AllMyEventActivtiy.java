/*
 * Lists one user's events on two pager pages, each a MyEventFragment built for an owner id taken
 * from the launching intent. The pages are kept in step with a segmented radio group through
 * FragmentPageChangeListener. onCreate first calls ensureLoggedIn, then reads "oId" and "nick"
 * from the extras, falling back to 0 and null when there are none. It then builds the title, the
 * pages and the tab listener in that order, since each step relies on fields set by the one
 * before. Returned results are sorted by resultCode: 7 refreshes both pages, and 8 drops a deleted
 * event's cached image before refreshing.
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
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.adapter.FragmentAdapter;
import com.alravia.ezoutdoor.fragment.MyEventFragment;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.SegmentedRadioGroup;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

public class AllMyEventActivtiy extends BaseActivity implements
		View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private static final String TAG = AllMyEventActivtiy.class.getName();

	RadioButton firstTab;
	RadioButton secondTab;
	private ViewPager pager;
	private Integer ownerId;
	private String nickname;
	private FragmentAdapter adapter;
	private MyEventFragment firstFragment;
	private MyEventFragment secondFragment;
	private HandyTextView backButton;
	private HandyTextView titleView;
	private SegmentedRadioGroup segmentedGroup;
	/**
	 * Index 0 holds firstFragment and index 1 holds secondFragment. Both onCheckedChanged and
	 * onPageSelected map tabs to pages assuming this order.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private void createCacheDirs() {
		backButton = (HandyTextView) findViewById(R.id.back_button);
		titleView = (HandyTextView) findViewById(R.id.title);
		backButton.setOnClickListener(this);
		// A nickname supplied by the launching intent becomes the title. Without one, the my_event
		// string is shown.
		if (nickname != null) {
			titleView.setText(nickname);
		} else {
			titleView.setText(R.string.my_event);
		}
	}

	protected void downloadWelcomeImage() {
		segmentedGroup = (SegmentedRadioGroup) findViewById(R.id.tabs_container);
		firstTab = (RadioButton) findViewById(R.id.event_first_tab);
		secondTab = (RadioButton) findViewById(R.id.event_second_tab);
		pager = (ViewPager) findViewById(R.id.pager);
		// Both pages share ownerId and the same leading arguments; they differ only in the fifth
		// argument, which is 1 for the first page and 0 for the second. secondFragment is created
		// first but added to the list second.
		secondFragment = new MyEventFragment(this, this, 1, 0, 0, ownerId);
		firstFragment = new MyEventFragment(this, this, 1, 0, 1, ownerId);
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new FragmentPageChangeListener(this));
	}

	protected void downloadCelebrateImages() {
		segmentedGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode, so any screen started from here that
		// returns 7 or 8 triggers the matching branch.
		switch (resultCode) {
		case 7:
			firstFragment.onRefresh();
			secondFragment.onRefresh();
			break;
		case 8:
			// Branch 8 reads its extras from data, so the returning screen must set an intent that
			// carries an "event" Serializable and a "success" boolean.
			Bundle bundle = data.getExtras();
			Event event = (Event) bundle.getSerializable("event");
			boolean deleteSuccess = bundle.getBoolean("success");
			if (deleteSuccess) {
				// The bitmap cached under the event's image URL is removed before the refresh, so
				// the reloaded lists do not show the old picture.
				CacheView.removeCachedBitmap(ImageUrls.getEventImageUrl(event.getEventId()),
						R.drawable.event_detail_placeholder);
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
		if (group == segmentedGroup) {
			if (checkedId == R.id.event_first_tab) {
				pager.setCurrentItem(0);
			} else if (checkedId == R.id.event_second_tab) {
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
		ensureLoggedIn(this.getClass());
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.fragment_my_event);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_top_title_without_share);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt yields 0 when "oId" is absent, which is the same value used when there are no
			// extras at all.
			ownerId = bundle.getInt("oId");
			nickname = bundle.getString("nick");
		} else {
			ownerId = 0;
			nickname = null;
		}
		createCacheDirs();
		downloadWelcomeImage();
		downloadCelebrateImages();
	}

	public static class FragmentPageChangeListener implements ViewPager.OnPageChangeListener {
		final AllMyEventActivtiy activity;

		public FragmentPageChangeListener(AllMyEventActivtiy activity) {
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
