/*
 * Chrome client for HTML5WebView that supplies a video poster and a loading view, asks the user
 * about geolocation, and mirrors page progress and title into the hosting Activity. It also swaps
 * full-screen custom views in and out of the web view's container. That state (customView,
 * customViewContainer, customViewCallback) lives on the web view and is changed only by
 * onShowCustomView and onHideCustomView, which work as a pair.
 */
package com.alravia.ezoutdoor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alravia.ezoutdoor.R;

class HTML5ChromeClient  extends WebChromeClient {

	/**
	 * Decoded on first request and reused for every later poster request.
	 */
	private Bitmap defaultPoster;
     /**
      * Inflated once without a parent and returned on every later request.
      */
     private View loadingView;
    final HTML5WebView webView;

    HTML5ChromeClient(HTML5WebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (defaultPoster == null) {
            defaultPoster = BitmapFactory.decodeResource(webView.getResources(), R.drawable.default_video_poster);
        }
        return defaultPoster;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(webView.context).inflate(R.layout.video_loading_progress, null);
        }
        return loadingView;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // OK, Cancel and dismissal each answer the callback once. The third argument is false, so
        // the choice applies only to this request and is not remembered.
        new AlertDialog.Builder(webView.context)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onHideCustomView() {
        // Nothing is showing, so there is no view to remove and no callback to notify.
        if (webView.customView == null)
            return;

        webView.customView.setVisibility(View.GONE);
        webView.customViewContainer.removeView(webView.customView); 
        webView.customView = null;
        webView.customViewContainer.setVisibility(View.GONE);
        // The page is told the view is hidden only after the view has been detached and the
        // container hidden.
        webView.customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Scales WebView's 0–100 progress to the window's 0–10000 range, so 45 becomes 4500. The web
     * view's context must be an Activity for the cast to succeed.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ((Activity) webView.context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
    }

    /**
     * Copies the page title to the hosting Activity, which again requires the context to be an
     * Activity.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        ((Activity) webView.context).setTitle(title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        webView.setVisibility(View.GONE);
        // if a view already exists then immediately terminate the new one
        if (webView.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The new view is shown in the container, and the web view stays hidden until
        // onHideCustomView restores it.
        webView.customViewContainer.addView(view);
        webView.customView = view;
        webView.customViewCallback = callback;
        webView.customViewContainer.setVisibility(View.VISIBLE);
    }
}
