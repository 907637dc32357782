/*
 * Final image callback: when the retry load started by PhotoLoadCallback fails, it sets the
 * default user photo as the view's background.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.CacheView;

import org.kymjs.kjframe.bitmap.BitmapCallBack;

class PhotoFallbackCallback extends BitmapCallBack {

    final PhotoLoadCallback owner;
    private final CacheView view;

    PhotoFallbackCallback(PhotoLoadCallback photoloadcallback, CacheView cacheview) {
        super();
        owner = photoloadcallback;
        view = cacheview;
    }

    public void onFailure(Exception exception) {
        view.setBackgroundResource(R.drawable.user_default_photo);
    }
}
