package com.alravia.ezoutdoor.view;

import android.graphics.Bitmap;

/**
 * Callback that receives the bitmap once it has been produced.
 */
public interface OnBitmapListener {
    /**
     * 下载完成
     *
     * @param bitmap 生成的图片
     */
    void onBitmapLoaded(Bitmap bitmap);
}
