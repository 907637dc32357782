/*
 * Image load callback that retries once with a second URL. On failure it has the activity's shared
 * bitmapLoader display imageUrl into the same view with the default user photo. It attaches a
 * PhotoFallbackCallback, so a second failure sets the default photo as the view's background.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.CacheView;

import org.kymjs.kjframe.bitmap.BitmapCallBack;

class PhotoLoadCallback extends BitmapCallBack {

    final AroundPersonDetailsActivity activity;
    private final CacheView view;
    /**
     * The URL tried after the first load into view fails.
     */
    private final String imageUrl;

    PhotoLoadCallback(AroundPersonDetailsActivity aroundpersondetailsactivity, CacheView cacheview, String s) {
        super();
        activity = aroundpersondetailsactivity;
        view = cacheview;
        imageUrl = s;
    }

    public void onFailure(Exception exception) {
        AroundPersonDetailsActivity.bitmapLoader.display(view, imageUrl, R.drawable.user_default_photo, 0, 0,
                new PhotoFallbackCallback(this, view));
    }
}
