/*
 * Hosts three fragments in a ViewPager switched by a segmented three-tab radio group, with the
 * title bar showing the "nick" extra. Checking a tab moves the pager, and selecting a page checks
 * the matching tab. The echo stops because re-checking a checked button or re-selecting the
 * current page fires no further event. onCreate reads the extras first, then binds the title bar,
 * views and listeners, and builds the fragments last. Every touch reaching the window is first
 * passed to each entry in touchListeners.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.FragmentAdapter;
import com.alravia.ezoutdoor.fragment.FirstIntelligentFragment;
import com.alravia.ezoutdoor.fragment.SecondIntelligentFragment;
import com.alravia.ezoutdoor.fragment.ThirdIntelligentFragment;
import com.alravia.ezoutdoor.view.SegmentedRadioGroup;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

public class IntelligentActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;

	private SegmentedRadioGroup tabGroup;;
	private RadioButton firstTab;
	private RadioButton secondTab;
	private RadioButton thirdTab;
	private FragmentAdapter pagerAdapter;
	private HandyTextView backButton;
	private HandyTextView titleText;
	private ImageView rightIcon;
	private int userId;
	private String nickName;
	public View contentView;
	 /**
	  * Each listener here sees every touch event before normal view dispatch.
	  */
	 private ArrayList<MotionListener> touchListeners = new ArrayList<MotionListener>(
	            10);
	private void createCacheDirs() {
		backButton = (HandyTextView) findViewById(R.id.back);
		titleText = (HandyTextView) findViewById(R.id.title);
		rightIcon = (ImageView) findViewById(R.id.more);
		backButton.setOnClickListener(this);
		rightIcon.setVisibility(View.GONE);
		titleText.setText(nickName+"");

	}

	/**
	 * Writes userId into this activity's own intent as the fragments are created, and fixes the
	 * page order: first, second, third.
	 */
	private void tryDownloadUpdate() {
		fragments = new ArrayList<Fragment>();
		FirstIntelligentFragment firstFragment = new FirstIntelligentFragment();		
		IntelligentActivity.this.getIntent().putExtra("userId", userId);
		fragments.add(firstFragment);
		SecondIntelligentFragment secondFragment = new SecondIntelligentFragment();

		fragments.add(secondFragment);
		ThirdIntelligentFragment thirdFragment = new ThirdIntelligentFragment();

		fragments.add(thirdFragment);
		pagerAdapter = new FragmentAdapter(this.getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
	}
	
	 @Override
	    public boolean dispatchTouchEvent(MotionEvent event) {

	        // Listeners are called in list order and cannot stop the event; super always
	        // dispatches it afterwards.
	        for (MotionListener motionListener : touchListeners) {
	            motionListener.handleTouch(event);
	        }

	        return super.dispatchTouchEvent(event);
	    }
	 

	protected void downloadWelcomeImage() {
		contentView = findViewById(R.id.main_view);
		viewPager = (ViewPager) findViewById(R.id.intelligent_view_pager);
		firstTab = (RadioButton) findViewById(R.id.first_tabs);
		secondTab = (RadioButton) findViewById(R.id.second_tabs);
		thirdTab = (RadioButton) findViewById(R.id.third_tabs);
		tabGroup = (SegmentedRadioGroup) findViewById(R.id.list_tab);
	}

	protected void downloadCelebrateImages() {
		tabGroup.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only positions 0 to 2 map to tabs; anything else changes nothing.
		if (!(position < 0) && position < fragments.size()) {
			switch (position) {
			case 0:
				firstTab.setChecked(true);
				break;
			case 1:
				secondTab.setChecked(true);
				break;
			case 2:
				thirdTab.setChecked(true);				
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == tabGroup) {

			// Maps each tab to its page index, matching the order fragments were added.
			switch (checkedId) {
			case R.id.first_tabs:
				viewPager.setCurrentItem(0);
				break;
			case R.id.second_tabs:
				viewPager.setCurrentItem(1);
				break;
			case R.id.third_tabs:
				viewPager.setCurrentItem(2);
				break;
			default:
				break;
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature has to be requested before the content view is set, and the
		// title layout installed after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intelligent_frag_category);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.back_title_bar);
		// The extras are read first, because createCacheDirs shows nickName and tryDownloadUpdate
		// uses userId.
		Bundle bundle = getIntent().getExtras();
		userId = bundle.getInt("userId");
		nickName = bundle.getString("nick");
		createCacheDirs();
		downloadWelcomeImage();
		downloadCelebrateImages();
		// Built last, since it sets the adapter on the viewPager that downloadWelcomeImage binds.
		tryDownloadUpdate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		// Returns false for every key, after finishing the screen on back.
		return false;
	};

	

}
