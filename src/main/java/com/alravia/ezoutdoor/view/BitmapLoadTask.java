/*
 * Loads a bitmap for one key off the UI thread and stores it in CacheView's shared cache. On the
 * UI thread it then puts the bitmap into the owning CacheView, but only if that view still carries
 * the key as its tag.
 */
package com.alravia.ezoutdoor.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {
    private String key;
    final CacheView view;

    BitmapLoadTask(CacheView view) {
        this.view = view;
    }

    public Bitmap loadBitmap(String... params) {
        // The key is kept in a field so that applyBitmap, which runs later on the UI thread, can
        // compare it with the view's tag.
        key = params[0];
        final Bitmap bitmap = view.downloadBitmap(key);

        // Cache the loaded bitmap under its key.
        CacheView.cacheBitmap(key, bitmap);
        return bitmap;
    }

    public void applyBitmap(Bitmap result) {
        final String tag = (String) view.getTag();
        // Only update the view if its tag still matches this task's key.
        if (!TextUtils.isEmpty(tag) && tag.equals(key) && (result != null)) {
            view.setBestImageBitmap(result);
        }
    }

    @Override
    public Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    public void onPostExecute(Bitmap result) {
        applyBitmap(result);
    }
}
