/*
 * Shows the help layout without a title bar and closes the screen as soon as a touch that no child
 * view consumed is released.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;

public class HelpActivity extends BaseActivity {
	private static final String TAG = HelpActivity.class.getName();

	private LinearLayout contentLayout;

	/**
	 * Only stores the content layout in contentLayout. It must run after setContentView so that
	 * findViewById can find the view.
	 */
	protected void downloadWelcomeImage() {
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_activity);
		downloadWelcomeImage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acting on ACTION_UP lets the whole tap finish before closing. Returning true marks every
		// touch reaching the activity as consumed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finishActivity();
		}
		return true;
	}

}
