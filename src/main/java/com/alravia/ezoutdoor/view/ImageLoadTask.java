/*
 * Loads one image per task in the background and adds it to whichever of the scroll view's three
 * columns is currently shortest. doInBackground takes an index into ImageUrls.urls, fetches the
 * bitmap and records the position and URL. onPostExecute then runs on the UI thread, scales the
 * bitmap to the column width, builds an ImageView with tap and long-press handlers, and updates
 * the column heights kept on the scroll view. Each task removes itself from the scroll view's
 * loadTasks when it finishes, whether or not a bitmap arrived.
 */
package com.alravia.ezoutdoor.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.core.ServerApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载任务
 */
class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
    final OnlyScrollView scrollView;
    /**
     * Set in the background by loadBitmap; ImageClickListener reads it later to open the viewer at
     * this index.
     */
    int position;

    public ImageLoadTask(OnlyScrollView onlyScrollView) {
        scrollView = onlyScrollView;
    }

    private String url;
    private ImageView targetView;

    /**
     * 放置图片
     *
     * @param column 列数
     * @return LinearLayout
     */
    private LinearLayout pickColumn(ImageView imageView, int column) {
        LinearLayout target;
        // Picks the shortest of the three columns, with ties going to column1 and then column2;
        // for heights 300, 250, 250 it picks column2. The column's height before and after the add
        // goes into the top and bottom tags, and the column parameter is the image's scaled
        // height.
        if (scrollView.column1Height <= scrollView.column2Height) {
            if (scrollView.column1Height <= scrollView.column3Height) {
                imageView.setTag(R.id.top, scrollView.column1Height);
                scrollView.column1Height += column;
                imageView.setTag(R.id.bottom, scrollView.column1Height);
                target = scrollView.column1;
            } else {
                imageView.setTag(R.id.top, scrollView.column3Height);
                scrollView.column3Height += column;
                imageView.setTag(R.id.bottom, scrollView.column3Height);
                target = scrollView.column3;
            }
        } else {
            if (scrollView.column2Height <= scrollView.column3Height) {
                imageView.setTag(R.id.top, scrollView.column2Height);
                scrollView.column2Height += column;
                imageView.setTag(R.id.bottom, scrollView.column2Height);
                target = scrollView.column2;
            } else {
                imageView.setTag(R.id.top, scrollView.column3Height);
                scrollView.column3Height += column;
                imageView.setTag(R.id.bottom, scrollView.column3Height);
                target = scrollView.column3;
            }
        }
        return target;
    }

    private void addImage(Bitmap bitmap, int w, int h) {
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(w, h);
        // When targetView is already set, only its bitmap is replaced, with no new view, no
        // listeners and no change to column heights.
        if (targetView != null) {
            // 如果图片不为空，直接重新刷新界面
            targetView.setImageBitmap(bitmap);
        } else {
            ImageView imageToAdd = new ImageView(scrollView.getContext());
            imageToAdd.setLayoutParams(imageParams);
            imageToAdd.setImageBitmap(bitmap);
            imageToAdd.setScaleType(ImageView.ScaleType.FIT_XY);
            imageToAdd.setPadding(5, 5, 5, 5);
            // imageView做一个链接tag，点击跳转使用,长按保存使用
            imageToAdd.setTag(R.id.imgUrl, url);
            // 点击跳转图片点击
            imageToAdd.setOnClickListener(new ImageClickListener(this));

            // 长按菜单显示
            List<String> menuItems = new ArrayList<>();
            menuItems.add(scrollView.getContext().getString(R.string.save_pic));
            // The delete item is offered only when the path left after removing the OSS root has
            // at least six segments and the fifth equals the current user's id; for example
            // a/b/c/d/42/x.jpg matches user 42.
            String imgId = url.replace(ServerApi.ossRootUrl, "");
            String[] split = imgId.split("/");
            if (split.length >= 6) {
                if (String.valueOf(scrollView.baseApplication.currentUser.id).equals(split[4])) {
                    menuItems.add(scrollView.getContext().getString(R.string.del_img_title));
                }
            }

            // 长按菜单响应函数
            imageToAdd.setOnLongClickListener(new ImageLongClickListener(this, menuItems));
            // 找到本图片应该存放的那一列把他放进去
            LinearLayout chosenColumn = pickColumn(imageToAdd, h);
            chosenColumn.addView(imageToAdd);
            scrollView.imageViews.add(imageToAdd);
        }
    }

    /**
     * 根据已经定好的图片宽度缩放图片
     *
     * @param bitmap bitmap图片
     */
    private void resizeToColumn(Bitmap bitmap) {
        if (bitmap != null) {
            double bitmapWidth = bitmap.getWidth();
            // Keeps the aspect ratio at the container width: an 800x600 bitmap in a 200-wide
            // container gives scale 4 and height 150.
            double scale = bitmapWidth / (scrollView.containerWidth * 1.0);
            int newHeight = (int) (bitmap.getHeight() / scale);
            // 添加图片
            addImage(bitmap, scrollView.containerWidth, newHeight);
        }
    }

    /**
     * Gradually load bitmaps from urls
     *
     * @param params params
     */
    protected Bitmap loadBitmap(Integer... params) {
        Bitmap bitmap = null;
        position = params[0];
        // A negative position skips the fetch and yields null; a failed fetch is logged and also
        // yields null.
        if (position >= 0) {
            url = ImageUrls.urls.get(position);
            try {
                bitmap = ImageUrls.loadBitmap(url, true);
            } catch (Exception e) {
                Log.e(OnlyScrollView.TAG, e.getMessage(), e);
                bitmap = null;
            }
        }
        return bitmap;
    }

    protected void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            resizeToColumn(bitmap);
        }
        // Removed even when the bitmap is null, so a failed load still leaves loadTasks.
        scrollView.loadTasks.remove(this);
    }

    @Override
    protected Bitmap doInBackground(Integer... integers) {
        return loadBitmap(integers);
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        onBitmapLoaded(bmp);
    }
}
