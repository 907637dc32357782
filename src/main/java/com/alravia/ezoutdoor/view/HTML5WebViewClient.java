/*
 * Web view client that logs each navigation and loads it in the same view.
 */
package com.alravia.ezoutdoor.view;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HTML5WebViewClient extends WebViewClient {
	
    final HTML5WebView webView;

    HTML5WebViewClient(HTML5WebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("HTML5WebView", "shouldOverrideUrlLoading: " + url);
        // Returning true after loadUrl keeps the navigation inside this view rather than handing
        // it to the system.
        view.loadUrl(url);
        return true;
    }
}
