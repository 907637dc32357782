/*
 * One-shot pre-draw hook that runs once the CacheView has been measured. It sizes the view to full
 * width with a height that keeps the bitmap's aspect ratio, adds a border margin inside
 * LinearLayouts, and then shows the bitmap.
 */
package com.alravia.ezoutdoor.view;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.R;

class CacheViewLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    // Once measured, reset the layout parameter size to the ratio of the bitmap.
    final CacheView webView;
    private final Bitmap bitmap;

    CacheViewLayoutListener(CacheView webView, Bitmap bitmap) {
        this.webView = webView;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first so the resize happens only once, because
        // setLayoutParams requests a new layout and another pre-draw pass.
        webView.getViewTreeObserver().removeOnPreDrawListener(this);
        // The height scales the bitmap to the measured width: a view 720 px wide and a 360×240
        // bitmap give 720/360×240 = 480.
        int height = (int) ((float) (webView.getMeasuredWidth()) / (float) (bitmap.getWidth()) * bitmap.getHeight());
        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        lp.height = height;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (lp instanceof LinearLayout.LayoutParams) {
            final int margin = webView.getResources().getDimensionPixelSize(R.dimen.bitmap_border);
            ((LinearLayout.LayoutParams) lp).setMargins(margin, margin, margin, margin);
        }
        webView.setLayoutParams(lp);
        webView.setImageBitmap(bitmap);
        // Returning true lets the current frame draw.
        return true;
    }
}
