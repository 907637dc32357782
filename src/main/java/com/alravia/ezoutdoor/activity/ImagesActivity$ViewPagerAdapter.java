/*
 * Builds the pages of the ImagesActivity pager, one for each entry in the activity's imageUrls,
 * and reads the activity's downloadMode to pick how each page gets its bitmap. In mode 1 only a
 * cached or local bitmap is shown, falling back to the no_header drawable. In any other mode the
 * full-size URL is derived and BitmapLoadTask loads it on the shared cached thread pool. Each
 * page's root view doubles as its key object, so isViewFromObject compares identity and
 * destroyItem removes that same view.
 */
package com.alravia.ezoutdoor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.OnlyImageView;

import java.io.File;

class ImagesActivity$ViewPagerAdapter extends PagerAdapter {
	final ImagesActivity activity;
	ImagesActivity$ViewPagerAdapter(ImagesActivity con) {
		activity = con;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public int getCount() {
		// Read live from the activity, so the count follows its current list.
		return activity.imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View rowView = LayoutInflater.from(activity).inflate(
				R.layout.images_item, null);
		OnlyImageView imageView = (OnlyImageView) rowView.findViewById(R.id.image);
		imageView.setOnClickListener(new PagerClickListener(this));
		if (activity.downloadMode == 1) {
			String url = activity.imageUrls.get(position);
			Bitmap cachedBitmap = null;
			// URLs starting with "http:" come from the bitmap cache; anything else is treated as a
			// local path.
			if (url.startsWith("http:")) {
				cachedBitmap = CacheView.getCachedBitmap(url);
			} else {
				cachedBitmap = ImageUrls.getLocalBitmap(url);
			}
			if (cachedBitmap != null) {
				imageView.setImageBitmap(cachedBitmap);
			} else {
				cachedBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_header);
				imageView.setImageBitmap(cachedBitmap);
			}
			container.addView(rowView);
		} else {
			String url = activity.imageUrls.get(position);
			// For example ".../photowall_small/1.jpg" becomes ".../photowall/1.jpg", the full-size
			// image.
			url = url.replace("photowall_small", "photowall");
			String path = ImageUrls.getLocalPath(url);
			File image = new File(path);
			boolean needDownload;
			// A download is needed only when no file exists yet at the local path for that URL.
			if (!image.exists()) {
				needDownload = true;
			} else {
				needDownload = false;
			}
			
			BitmapLoadTask loadTask = new BitmapLoadTask(this, needDownload, url, path, image, imageView);
			// Runs on BaseApplication.cachedThreadPool rather than the default serial executor.
			loadTask.executeOnExecutor(BaseApplication.cachedThreadPool);
			container.addView(rowView);

		}
		return rowView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
