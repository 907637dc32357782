/*
 * Keeps the banner row's image view so CachedImageAdapter can reuse an inflated row without
 * another lookup.
 */
package com.alravia.ezoutdoor.adapter;

import android.widget.ImageView;

public class CachedImageViewHolder {

	public CachedImageViewHolder(CachedImageAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView imageView;

	final CachedImageAdapter adapter;
}
