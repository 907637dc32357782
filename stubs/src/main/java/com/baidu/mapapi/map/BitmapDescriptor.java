// Stand-in for the Baidu SDK: an icon, held as a bitmap or a drawable resource id.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapDescriptor {
	final Bitmap bitmap;
	final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	void applyTo(ImageView view) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImageResource(resourceId);
		}
	}
}
