/*
 * One frame of an animated zoom: each run zooms the image view to oldZoom plus deltaZoom times the
 * elapsed milliseconds, about the given centre. It then posts itself again to the view's handler
 * until the elapsed time reaches targetZoom.
 */
package com.alravia.ezoutdoor.view;

class ZoomAnimationRunnable implements Runnable {

    ZoomAnimationRunnable(ImageViewTouchBase imageView, float targetZoom, long startTime, float oldZoom, float deltaZoom, float centerX, float centerY) {
        this.imageView = imageView;
        this.startTime = startTime;
        this.targetZoom = targetZoom;
        this.oldZoom = oldZoom;
        this.deltaZoom = deltaZoom;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    final ImageViewTouchBase imageView;

    private final float centerX;

    private final float centerY;

    private final float targetZoom;

    private final float deltaZoom;

    private final float oldZoom;

    private final long startTime;

    @Override
    public void run() {
        // 缩放图片的执行时间
        long now = System.currentTimeMillis();
        // Elapsed time is capped at targetZoom; with oldZoom 1, deltaZoom 0.01 and targetZoom 200,
        // 50 ms gives zoom 1.5, and 250 ms gives 3 with no repost.
        float currentMs = Math.min(targetZoom, now - startTime);
        // 目标缩放值=初始缩放值+执行时间*缩放增量
        float newZoom = oldZoom + (deltaZoom * currentMs);

        // 缩放图片
        imageView.zoomTo(newZoom, centerX, centerY);
        if (currentMs < targetZoom) {
            // 继续执行缩放效果
            imageView.handler.post(this);
        }
    }
}
