/*
 * Builds the home screen. It shows the cached city name, stacks four tab fragments in one
 * container with only the home tab visible, and switches their visibility as the segmented group
 * changes. A broadcast receiver registered in onCreate and released in onDestroy passes two
 * push-message actions to the fragments. A city picked elsewhere comes back through
 * onActivityResult and replaces the label.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.AppManager;
import com.alravia.ezoutdoor.fragment.FindFragment;
import com.alravia.ezoutdoor.fragment.MainFragment;
import com.alravia.ezoutdoor.fragment.MineFragment;
import com.alravia.ezoutdoor.fragment.SettingFragment;
import com.alravia.ezoutdoor.view.MainSegmentedRadioGroup;

/**
 * Home screen: four tabs (home, discover, mine, settings) under the city label. Friend requests
 * and chat messages pushed meanwhile mark the mine and discover tabs.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	public AppManager activityManager = appManager;
	MessageDialog dialog;
	MainFragment mainFragment = new MainFragment();
	FindFragment findFragment = new FindFragment();
	MineFragment mineFragment = new MineFragment();
	SettingFragment settingFragment = new SettingFragment();
	/**
	 * The order must match the tab id array in onCheckedChanged, because index i links a tab
	 * button to its fragment.
	 */
	private Fragment[] fragments = { mainFragment, findFragment, mineFragment, settingFragment };
	private TextView cityView;
	private MainMessageReceiver messageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		cityView = (TextView) findViewById(R.id.main_city);
		// With no cached city the label keeps its layout text.
		String city = app.cache.getAsString("city");
		if (city != null) {
			cityView.setText(city);
		}
		cityView.setOnClickListener(new OpenCitySwitchListener(this));

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// After the activity is recreated, the fragment manager restores the old tab fragments
			// under these tags. Removing them first stops them stacking under the fresh instances.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
			if (restored != null) {
				transaction.remove(restored);
			}
			transaction.add(R.id.main_fragment_container, fragments[i], "main_tab_" + i);
			transaction.hide(fragments[i]);
		}
		// Every tab is added hidden, then home is shown in the same transaction, so only one tab
		// is visible once it commits.
		transaction.show(mainFragment).commit();
		((MainSegmentedRadioGroup) findViewById(R.id.main_tab_group)).setOnCheckedChangeListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alravia.ezoutdoor.receiver.MESSAGE_01_RECEIVER");
		filter.addAction("com.alravia.ezoutdoor.receiver.MESSAGE_03_RECEIVER");
		messageReceiver = new MainMessageReceiver(this);
		registerReceiver(messageReceiver, filter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id outside this list hides every tab.
		int[] tabs = { R.id.main_tab_home, R.id.main_tab_find, R.id.main_tab_mine, R.id.main_tab_setting };
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == checkedId) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the city switch started by OpenCitySwitchListener.
		if (requestCode == 2 && data != null) {
			cityView.setText(data.getStringExtra("switchCity"));
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate; without it the receiver would outlive
		// this activity.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
}
