/*
 * Holds a menu of four rows that open the friends list, nearby friends, the merchant map or the
 * code scanner. onCreateView inflates the layout, finds the rows and the action text and sets this
 * fragment as the click listener for each row. initViews loads two drawables that updateIcon later
 * puts on the action text's left side.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.MerchantBaiduMapActivity;
import com.alravia.ezoutdoor.activity.MyAroundFriendsActivity;
import com.alravia.ezoutdoor.activity.MyFriendsActivity;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.zbar.lib.MCaptureActivity;

/**
 * 发现
 */
public class FindFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout friendsLayout, merchantLayout, scanLayout,
			aroundLayout;
	private HandyTextView actionText;
	private Drawable onDrawable;
	private Drawable offDrawable;

	// 点击事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_my_friends_linearlayout:
			// Tapping the friends row switches the action text to the off icon before opening the
			// list.
			updateIcon(false);
			startActivity(MyFriendsActivity.class);
			break;
		case R.id.id_by_overs_linearlayout:
			startActivity(MyAroundFriendsActivity.class);
			break;
		case R.id.id_by_merchant_linearlayout:
			startActivity(MerchantBaiduMapActivity.class);
			break;
		case R.id.id_scan_linearlayout:
			Intent openCameraIntent = new Intent(getActivity(),
					MCaptureActivity.class);
			// The scanner starts with CLEAR_TOP for request code 5; no result handling for that
			// code is in this class.
			openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(openCameraIntent, 5);
			break;
		default:
			break;
		}
	}

	// 初始化界面
	@Override
	protected void init() {
	}

	// 初始化事件
	@Override
	protected void initEvents() {
	}

	// 初始化界面
	@Override
	protected void initViews() {
		// Both drawables have to be loaded here before updateIcon is called, or it has nothing to
		// set.
		onDrawable = getResources().getDrawable(2130837720);
		offDrawable = getResources().getDrawable(2130837719);
	}

	public void updateIcon(boolean isVisibility) {
		if (isVisibility) {
			// setCompoundDrawables draws using the bounds the drawable already has, so bounds are
			// set first. Both branches take their size from onDrawable's minimum width and height.
			onDrawable.setBounds(0, 0, onDrawable.getMinimumWidth(),
					onDrawable.getMinimumHeight());
			actionText.setCompoundDrawables(onDrawable, null, null, null);
		} else {
			offDrawable.setBounds(0, 0, onDrawable.getMinimumWidth(),
					onDrawable.getMinimumHeight());
			actionText.setCompoundDrawables(offDrawable, null, null, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(2130903154, null);
		// actionText is found directly on mView, while the rows use the base findViewById, all
		// before the base onCreateView runs.
		actionText = (HandyTextView) mView.findViewById(R.id.id_action_image);
		scanLayout = (LinearLayout) findViewById(R.id.id_scan_linearlayout);
		friendsLayout = (LinearLayout) findViewById(R.id.id_my_friends_linearlayout);
		merchantLayout = (LinearLayout) findViewById(R.id.id_by_merchant_linearlayout);
		aroundLayout = (LinearLayout) findViewById(R.id.id_by_overs_linearlayout);
		friendsLayout.setOnClickListener(this);
		merchantLayout.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		aroundLayout.setOnClickListener(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
