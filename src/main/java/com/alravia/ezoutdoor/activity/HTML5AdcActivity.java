/*
 * Hosts one HTML5WebView as the whole content of a screen, under a custom title bar with back and
 * refresh buttons. onCreate builds the web view and either restores its saved state or loads the
 * address from the launching intent's "url" extra. Only after that does it set up the window title
 * and wire the buttons. The address is kept in the url field and saved with the web view state, so
 * a recreated activity still has it.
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

public class HTML5AdcActivity extends BaseActivity implements View.OnClickListener {
	static final String TAG = HTML5AdcActivity.class.getName();

	private HTML5WebView webView;
	private HandyTextView backButton;
	private HandyTextView titleView;
	RotateImageView refreshButton;
	private String url;

	/**
	 * Finds the title bar views and registers this activity for clicks. It runs last in onCreate,
	 * after setFeatureInt has set the custom title layout that holds these views.
	 */
	private void downloadCelebrateImages() {
		backButton = (HandyTextView) findViewById(R.id.title_bar_back);
		titleView = (HandyTextView) findViewById(R.id.title_bar_current);
		refreshButton = (RotateImageView) findViewById(R.id.title_bar_refresh);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the two title bar buttons registered in downloadCelebrateImages are handled; any
		// other view id does nothing.
		switch (view.getId()) {
		case R.id.title_bar_back:
			finishActivity();
			break;
		case R.id.title_bar_refresh:
			// Clearing the cache, including disk files because of the true argument, and the
			// history before reloading makes the page be fetched fresh. After this, back
			// navigation no longer reaches earlier pages.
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
		webView.setWebViewClient(new HTML5AdcWebViewClient(this));
		// A non-null bundle means the activity is being recreated. The web view restores its own
		// pages and the url field is read back, instead of the address being loaded again.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
			this.onRestoreInstanceState(savedInstanceState);
		} else {
			// The intent must carry extras with a "url" string. With no extras, getExtras returns
			// null and this line throws.
			url = getIntent().getExtras().getString("url");
			webView.loadUrl(url);
		}
		// Window features must be requested before setContentView, and the custom title can only
		// be set after it, which fixes the order of these three calls.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(webView.getLayout());
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				2130903148);
		downloadCelebrateImages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key hides the web view's custom view and finishes only while that view is
		// shown. The key is passed to the superclass in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.isCustomViewShown()) {
			webView.hideCustomView();
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		url = savedInstanceState.getString("url");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
		outState.putSerializable("url", url);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any page load still running once the screen is no longer visible.
		webView.stopLoading();
	}

}
