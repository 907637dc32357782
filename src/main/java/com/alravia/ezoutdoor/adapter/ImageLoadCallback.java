/*
 * KJBitmap callback for EventGridAdapter: when an event cover fails to load, it loads the creator
 * avatar URL into the same view, with base_header as the placeholder.
 */
package com.alravia.ezoutdoor.adapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.CacheView;

import org.kymjs.kjframe.bitmap.BitmapCallBack;

class ImageLoadCallback extends BitmapCallBack {
	
	private final CacheView avatarView;
	private final String imagePath;
	final EventGridAdapter adapter;

	ImageLoadCallback(EventGridAdapter boundInstance, CacheView headImgView, String path) {
		adapter = boundInstance;
		this.avatarView = headImgView;
		imagePath = path;
	}
	
	@Override
	public void onFailure(Exception e) {
		avatarView.setImageFromUrl(imagePath, R.drawable.base_header);
	};
}
