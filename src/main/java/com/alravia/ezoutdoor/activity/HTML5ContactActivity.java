/*
 * Shows a fixed support page in an HTML5WebView under a custom title bar, with its own web view
 * client. On a fresh start onCreate loads the page; on recreation it lets the web view restore
 * itself. Either way it then sets up the window title and wires the back and refresh buttons in
 * downloadCelebrateImages. Saving hands all state to the web view, since no other field needs
 * keeping.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.HTML5WebView;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.RotateImageView;

/**
 * Shows the support page (the setting ezoutdoor.supportUrl) in a web view under a custom title bar.
 */
public class HTML5ContactActivity extends BaseActivity implements
		View.OnClickListener {
	static final String TAG = HTML5ContactActivity.class.getName();
	private HTML5WebView webView;
	private HandyTextView backButton;
	private HandyTextView titleView;
	RotateImageView refreshButton;

	private void downloadCelebrateImages() {
		backButton = (HandyTextView) findViewById(R.id.title_bar_back);
		titleView = (HandyTextView) findViewById(R.id.title_bar_current);
		refreshButton = (RotateImageView) findViewById(R.id.title_bar_refresh);
		backButton.setOnClickListener(this);
		// The title comes from a fixed string resource, so this screen always shows the feedback
		// title.
		titleView.setText(R.string.title_feedback);
		refreshButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back:
			finishActivity();
			break;
		case R.id.title_bar_refresh:
			// The true argument also clears disk cache files. Together with clearing the history,
			// this makes the reload fetch the page anew and leaves nothing to go back to.
			webView.clearCache(true);
			webView.clearHistory();
			webView.reload();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new HTML5WebView(this);
		webView.setWebViewClient(new HTML5ContactWebViewClient(this));
		// Only web view state is saved, so a restore does not reload the support address.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			// When the property is unset, getProperty returns the built-in default address, so a
			// fresh start always has a page to load.
			webView.loadUrl(System.getProperty("ezoutdoor.supportUrl", "http://www.support-site.example/support.htm"));
		}
		// requestWindowFeature has to come before setContentView. setFeatureInt can only install
		// the title layout after it, and the buttons are looked up last.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(webView.getLayout());
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				2130903148);
		downloadCelebrateImages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only while the web view's custom view is shown does the back key hide it and finish the
		// screen. The superclass still receives the key afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.isCustomViewShown()) {
			webView.hideCustomView();
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The web view writes its pages and history into the bundle, and onCreate reads them back
		// with restoreState.
		webView.saveState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Halts any load still in progress when the activity stops being visible.
		webView.stopLoading();
	}

}
