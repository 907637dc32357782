/*
 * Splash screen. onCreate shows a cached welcome image or a default background, prepares the city
 * database and storage directories, and starts a background city update thread. Three seconds
 * later it runs WelcomeAuthCheckTask on the main thread. tryDownloadUpdate starts a separate
 * WelcomeConnectTask thread, and handler is a WelcomeMessageHandler bound to this activity.
 * onDestroy recycles any GIF drawable that was loaded.
 */
package com.alravia.ezoutdoor.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.net.CityDatabase;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity extends BaseActivity  {
    static final String TAG = WelcomeActivity.class.getName();
    private GifImageView gifView;
    private GifDrawable gifDrawable;
    private HandyTextView versionView;
    private RelativeLayout backgroundLayout;
    private StoragePaths storagePaths = null;
    @SuppressLint("HandlerLeak")
	Handler handler = new WelcomeMessageHandler(this);
    CityDatabase database;

    private void createCacheDirs() {
    	// Starts WelcomeCityUpdateTask on a new thread and returns at once.
    	new Thread(new WelcomeCityUpdateTask(this)).start();
    }

    final void tryDownloadUpdate() {
    	new Thread(new WelcomeConnectTask(this)).start();
    }

    protected void downloadWelcomeImage() {
        versionView = (HandyTextView) findViewById(R.id.versionView);
        versionView.setText(getString(R.string.welcome_text));

        // getting image view and layout reference
        gifView = (GifImageView) findViewById(R.id.gifView);
        backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundLayout);

        // try to get local welcome image from cache. if not exist, display default one
        File welcomeImagePath = new File(StoragePaths.WELCOME_DIR);
        // A missing or empty welcome directory both fall back to the default android background.
        if (welcomeImagePath.exists()) {
            File[] files = welcomeImagePath.listFiles();
            if (files.length <= 0) {
                backgroundLayout.setBackgroundResource(R.drawable.android);
            } else {
                if ( files.length != 0 ) {
                    // Only the first entry is used. File.listFiles does not guarantee any order,
                    // so with several files any one of them may be picked.
                    File file = files[0];
                    // Files ending in ".gif" (case-sensitive) play in gifView, which is made
                    // visible only for them. Any other file is decoded as a bitmap and set as the
                    // layout background.
                    if ( file.getName().endsWith(".gif")) {
                        gifView.setVisibility(View.VISIBLE);
                        try {
                            gifDrawable = new GifDrawable(file);
                            gifView.setBackgroundDrawable(gifDrawable);
                        } catch (Exception e) {
                            // A GIF that fails to load is logged, and gifView stays visible
                            // without the GIF.
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                    else {
                        Drawable drawable = BitmapDrawable.createFromPath(file.getPath());
                        backgroundLayout.setBackgroundDrawable(drawable);
                    }
                }
            }
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.android);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app.rest = 1;

        startLocation();

        // Must be called before setContentView for the title bar to be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_welcome);

        // get welcome image
        downloadWelcomeImage();

        database = new CityDatabase(getApplicationContext());
        storagePaths = new StoragePaths(this);
        storagePaths.createDirs();
        setUseActivityContext(false);

        createCacheDirs();
        
        // The Handler is created on the main thread, so WelcomeAuthCheckTask runs there after 3000
        // ms, possibly while the city update thread is still working.
        new Handler().postDelayed(new WelcomeAuthCheckTask(this), 3000);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Errors during cleanup are logged so that onDestroy still completes.
        try {
            if (gifView != null)
            {
                gifView.destroyDrawingCache();
                if ( gifView.getBackground() != null ) {
                    ((GifDrawable)gifView.getBackground()).recycle();
                }
                gifView = null;
            }
            if (gifDrawable != null)
            {
                gifDrawable.recycle();
                gifDrawable = null;
            }
        }
        catch ( Exception e )
        {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
