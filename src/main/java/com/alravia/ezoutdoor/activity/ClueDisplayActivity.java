/*
 * Shows a treasure clue text in a full-screen GameSurfaceView and closes on the back key or when a
 * touch is lifted. The text comes from the intent extra treasureClueContentKey on a fresh start
 * and from saved state after recreation. Either way, finishActivity sets result code 0 with an
 * empty intent before closing.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.GameSurfaceView;

public class ClueDisplayActivity extends BaseActivity {

	GameSurfaceView clueView;
	
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.clue_main);
		
		clueView = (GameSurfaceView) findViewById(R.id.cluedisplay);
		
		// onRestoreInstanceState is called directly so content is set before it reaches the view.
		if (null != savedInstanceState) {
			onRestoreInstanceState(savedInstanceState);
		} else {
			Bundle bundle = getIntent().getExtras();
			content = (String) bundle.get("treasureClueContentKey");
		}
		
		clueView.setContent(content);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		content = (String) savedInstanceState.getSerializable("content");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("content", content);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			finishActivity();
			
			break;

		}
		// Returns false for every key, including back after finishing.
		return false;
	}
	
	@Override
	public void finishActivity() {
		Intent intent = new Intent();
		// 0 equals Activity.RESULT_CANCELED, so the caller sees a cancel with no extras.
		setResult(0, intent);
		super.finishActivity();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finishActivity();
		}
		return true;
	}
	
}
