/*
 * Starts ImagesActivity for an image tapped in the scroll view, passing that image's index and the
 * shared URL list.
 */
package com.alravia.ezoutdoor.view;

import android.content.Intent;
import android.view.View;

import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.activity.ImagesActivity;

class ImageClickListener implements View.OnClickListener {
    final ImageLoadTask task;

    ImageClickListener(ImageLoadTask imageLoadTask) {
        this.task = imageLoadTask;
    }

    @Override
    public void onClick(View v) {
        // 点击图片查看
        Intent intent = new Intent(task.scrollView.getContext(), ImagesActivity.class);
        // position indexes ImageUrls.urls, so both extras refer to the same list.
        intent.putExtra("image_position", task.position);
        intent.putExtra("urls", ImageUrls.urls);
        task.scrollView.getContext().startActivity(intent);
    }
}
