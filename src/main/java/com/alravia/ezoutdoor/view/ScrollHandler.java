/*
 * Handler that polls EScrollView's scroll offset. Each message reads scrollY, re-posts itself 5 ms
 * later while the value keeps changing, and passes every reading to the view's
 * OnScrollChangedListener.
 */
package com.alravia.ezoutdoor.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler{
    final EScrollView scrollView;

    ScrollHandler(EScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message message){
            int scrollY = scrollView.getScrollY();
            // Keep polling until the scroll position settles.
            if (scrollView.lastScrollY != scrollY)
            {
                // Storing the value before re-posting means two equal reads in a row end the
                // chain, and the listener still receives that final settled value.
                scrollView.lastScrollY = scrollY;
                scrollView.handler.sendMessageDelayed(scrollView.handler.obtainMessage(), 5);
            } 
            if (scrollView.onScrollChangedListener != null)
            scrollView.onScrollChangedListener.onScrollChanged(scrollY);
    }
}
