/*
 * Loads the event photo wall in the background, then redraws the wall on the UI thread. A
 * non-empty result string is treated as an error message and only shown as a toast.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.account.ImageUrls;

class ImageWallLoadTask extends AsyncTask {
	final EventImageWallActivity activity;

	ImageWallLoadTask(EventImageWallActivity eventImageWallActivity) {
		super();
		activity = eventImageWallActivity;
	}

	protected String loadImages(Void... params) {
		return this.activity.fetchPhotoWall();
	}

	protected void applyImages(String result) {
		super.onPostExecute(result);
		if (result != null && result != "") {
			activity.showToastMessage(result);
		} else {
			this.activity.scrollView.clearColumns();
			// Columns are cleared before loading, so the page is redrawn rather than appended. The
			// scroll view receives the pager's page number minus one.
			this.activity.scrollView.loadPage(this.activity.pager.getPageNo() - 1);
			// The total count comes from the shared ImageUrls.photoUrls list, so the fetch must
			// fill that list first.
			this.activity.pager.setTotalCount(ImageUrls.photoUrls.size());
			this.activity.updatePaging();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadImages((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyImages((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
