/*
 * Opens the full-screen image viewer when a banner image is tapped. It passes the activity's URL
 * list and the tapped image's index.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import com.alravia.ezoutdoor.view.BannerClickCallback;

class EventImageClickListener implements BannerClickCallback {
	final EventActivity activity;

	EventImageClickListener(EventActivity eventActivity) {
		activity = eventActivity;
	}

	@Override
	public void onBannerClick(int position) {
		// The banner position can run past the number of images, so it is folded back with modulo.
		// With 3 URLs, position 7 becomes image 1.
		int realPosition = position % activity.imageUrls.size();
		Intent imageIntent = new Intent(activity, ImagesActivity.class);
		Bundle data = new Bundle();
		data.putSerializable("urls", (ArrayList<String>) activity.imageUrls);
		data.putInt("image_position", realPosition);
		imageIntent.putExtras(data);
		activity.startActivity(imageIntent);
	}
}
