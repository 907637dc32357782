/*
 * Wraps a call to setImageRotatable so it can be posted and run later, passing the stored item and
 * the reset flag as its recycle argument.
 */
package com.alravia.ezoutdoor.view;

import com.alravia.ezoutdoor.account.RotatableImage;

class ImageSetRunnable implements Runnable {

    ImageSetRunnable(ImageViewTouchBase v, RotatableImage item, boolean reset) {
        imageView = v;
        this.item = item;
        this.recycle = reset;
    }

    private final RotatableImage item;

    final ImageViewTouchBase imageView;

    private final boolean recycle;

    @Override
    public void run() {
        imageView.setImageRotatable(item, recycle);
    }
}
