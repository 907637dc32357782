/*
 * Builds the settings screen in onCreateView and routes taps on its entries to other screens. The
 * offline map, feedback, hotline and shutdown entries always get this fragment as click listener.
 * The business entry and its layout are shown and made clickable only when the user's userType is
 * "2". onClick dispatches on the view id. The shutdown entry sets a flag on the hosting
 * MainActivity, and the other entries start their activities through the base class's
 * startActivity(Class). The init, initEvents and initViews hooks are empty, so all view lookup and
 * wiring happens in onCreateView.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.AddFeedbackActivity;
import com.alravia.ezoutdoor.activity.BussinessEventActivtiy;
import com.alravia.ezoutdoor.activity.HTML5ContactActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.OfflineMapActivity;
import com.alravia.ezoutdoor.view.HandyTextView;

public class SettingFragment extends BaseFragment implements OnClickListener {

	private HandyTextView offlineMapText;
	private HandyTextView feedbackText;
	private HandyTextView contactText;
	private HandyTextView logoutText;
	private HandyTextView businessText;
	private LinearLayout businessLayout;

	
	public SettingFragment() {
		super();
	}

	@Override
	protected void init() {

	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initViews() {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every view used below comes from this inflated layout, so the lookups must follow the
		// inflate call.
		mView = inflater.inflate(R.layout.fragment_main_setting, null);
		offlineMapText = (HandyTextView) mView.findViewById(R.id.tv_offline_map);
		feedbackText = (HandyTextView) mView.findViewById(R.id.tv_feedback);
		contactText = (HandyTextView) mView.findViewById(R.id.tv_hotline);
		logoutText = (HandyTextView) mView.findViewById(R.id.tv_shutdown);
		businessText = (HandyTextView) mView.findViewById(R.id.tv_business);
		businessLayout = (LinearLayout) mView.findViewById(R.id.ll_business);
		
		feedbackText.setOnClickListener(this);
		contactText.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		offlineMapText.setOnClickListener(this);
		
		// The constant comes first, so a null userType simply fails the test and leaves the
		// business entry in its layout's initial state.
		if("2".equals(baseApplication.currentUser.userType)) {
			businessLayout.setVisibility(View.VISIBLE);
			businessText.setVisibility(View.VISIBLE);
			businessText.setOnClickListener(this);
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shutdown only calls setUseActivityContext(true), and the cast requires the host to be a
		// MainActivity.
		case R.id.tv_shutdown:
			((MainActivity)getActivity()).setUseActivityContext(true);
			break;
		case R.id.tv_feedback:
			// The remaining cases each start one screen by class. An id without a case falls to
			// default and does nothing.
			startActivity(AddFeedbackActivity.class);
			break;
		case R.id.tv_hotline:
			startActivity(HTML5ContactActivity.class);
			break;
		case R.id.tv_business:
			startActivity(BussinessEventActivtiy.class);
			break;
		case R.id.tv_offline_map:
			startActivity(OfflineMapActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
