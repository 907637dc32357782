/*
 * Full-screen help page that shows a single background image and closes when a finger lifts
 * anywhere on it.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;

public class AddTreasureHelpActivity extends BaseActivity {
	private static final String TAG = AddTreasureHelpActivity.class.getName();

	private LinearLayout helpLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_treasure_help);

		downloadWelcomeImage();

	}

	protected void downloadWelcomeImage() {
		helpLayout = (LinearLayout) findViewById(R.id.layout_help);

		helpLayout.setBackgroundResource(R.drawable.addtreasure_help_bg);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every touch keeps ACTION_DOWN consumed, which Android requires before
		// it delivers the later ACTION_UP that closes the screen.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finishActivity();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
