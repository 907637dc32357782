package com.alravia.ezoutdoor.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the page's web view and turns the refresh icon while a page loads.
 */
class HTML5ContactWebViewClient extends WebViewClient {
	final HTML5ContactActivity activity;

	HTML5ContactWebViewClient(HTML5ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (activity.refreshButton != null) {
			activity.refreshButton.startRotation();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.refreshButton != null) {
			activity.refreshButton.stopRotation();
		}
	}
}
