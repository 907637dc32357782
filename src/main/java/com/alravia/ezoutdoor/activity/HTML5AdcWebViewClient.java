package com.alravia.ezoutdoor.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alravia.ezoutdoor.view.RotateImageView;

import java.util.function.Supplier;

/**
 * Keeps links inside the page's web view and turns the refresh icon while a page loads.
 */
class HTML5AdcWebViewClient extends WebViewClient {
	// read when a page loads: the screens bind their refresh icon after making this client
	private final Supplier<RotateImageView> refreshButton;

	HTML5AdcWebViewClient(HTML5AdcActivity activity) {
		this(() -> activity.refreshButton);
	}

	HTML5AdcWebViewClient(Supplier<RotateImageView> refreshButton) {
		this.refreshButton = refreshButton;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (refreshButton.get() != null) {
			refreshButton.get().startRotation();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (refreshButton.get() != null) {
			refreshButton.get().stopRotation();
		}
	}
}
