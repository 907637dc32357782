/*
 * Implements a WebView that wraps itself on construction: it inflates video_component, adds itself
 * into that layout's web_window frame, and puts everything under a root FrameLayout that getLayout
 * returns. Callers place that root on screen, not the WebView, because the WebView already has a
 * parent. HTML5ChromeClient and HTML5WebViewClient receive this view, and the package-visible
 * customView fields let classes in this package reach the video container. The back key moves
 * through page history only while no custom view is shown.
 */
package com.alravia.ezoutdoor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alravia.ezoutdoor.R;

public class HTML5WebView extends WebView {
	Context context;
	private FrameLayout rootLayout;
	private FrameLayout inflatedLayout;
	private FrameLayout webContainer;
	FrameLayout customViewContainer; // video view
	View customView;
	WebChromeClient.CustomViewCallback customViewCallback;
	private HTML5ChromeClient chromeClient;
	static final FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HTML5WebView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The context must be an Activity; any other type makes this cast throw
		// ClassCastException.
		Activity a = (Activity) this.context;
		rootLayout = new FrameLayout(context);
		inflatedLayout = (FrameLayout) LayoutInflater.from(a).inflate(
				R.layout.video_component, null);
		webContainer = (FrameLayout) inflatedLayout
				.findViewById(R.id.web_window);
		customViewContainer = (FrameLayout) inflatedLayout.findViewById(R.id.video_view_container);
			
		rootLayout.addView(inflatedLayout, fullParams);

		// Configure the webview
		chromeClient = new HTML5ChromeClient(this);
		setWebChromeClient(chromeClient);
		setWebViewClient(new HTML5WebViewClient(this));
		WebSettings s = getSettings();
		s.setBuiltInZoomControls(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// A wide viewport with overview mode opens pages zoomed out to fit the screen width.
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setSavePassword(true);
		s.setSaveFormData(true);
		s.setJavaScriptEnabled(true);
		// Cached resources are used even if expired, and the network is used only for uncached
		// ones.
		s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//geolocation
		s.setGeolocationEnabled(true);
		// Geolocation permissions are stored in a private app directory named from "geolocation".
		s.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).getPath());
		s.setDomStorageEnabled(true); 
		
		webContainer.addView(this);
	}

	public boolean isCustomViewShown() {
		return customView != null;
	}

	public void hideCustomView() {
		// Hiding is delegated to the chrome client, which handles the custom view.
		chromeClient.onHideCustomView();
	}

	public FrameLayout getLayout() {
		return rootLayout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page only when no custom view is shown and history exists;
		// otherwise default key handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && customView == null
				&& canGoBack()) {
			this.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
