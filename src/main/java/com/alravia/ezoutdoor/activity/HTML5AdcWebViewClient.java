package com.alravia.ezoutdoor.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alravia.ezoutdoor.view.RotateImageView;

/**
 * Keeps links inside the page's web view and turns the refresh icon while a page loads.
 */
class HTML5AdcWebViewClient extends WebViewClient {
	private final RotateImageView refreshButton;

	HTML5AdcWebViewClient(HTML5AdcActivity activity) {
		this(activity.refreshButton);
	}

	HTML5AdcWebViewClient(RotateImageView refreshButton) {
		this.refreshButton = refreshButton;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (refreshButton != null) {
			refreshButton.startRotation();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (refreshButton != null) {
			refreshButton.stopRotation();
		}
	}
}
