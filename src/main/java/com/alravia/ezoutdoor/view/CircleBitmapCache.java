/*
 * LRU cache of bitmaps keyed by string. Each entry weighs the byte size of its pixel buffer, and
 * bitmaps pushed out by eviction are recycled.
 */
package com.alravia.ezoutdoor.view;

import android.graphics.Bitmap;
import android.view.View;

import com.alravia.ezoutdoor.net.LruMemoryCache;

class CircleBitmapCache extends LruMemoryCache<String, Bitmap> {
    final View view;

    CircleBitmapCache(View view, int maxSize) {
        super(maxSize);
        this.view = view;
    }

    @Override
    protected int measureBitmap(String key, Bitmap value) {
        // Row bytes times height: a 100×100 ARGB_8888 bitmap weighs 400×100 = 40,000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // A bitmap is recycled only when evicted is true and it is not already recycled; any other
        // removal leaves it as is.
        if (evicted && (oldValue != null) && !oldValue.isRecycled()) {
            oldValue.recycle();
        }
    }
}
