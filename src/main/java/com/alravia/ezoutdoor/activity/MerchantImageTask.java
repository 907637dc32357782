/*
 * Loads a merchant's image in the background from the two strings passed to execute, then adds a
 * map marker for that merchant with it. Any load failure yields null, and then no marker is added.
 */
package com.alravia.ezoutdoor.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.model.MerChant;

class MerchantImageTask extends AsyncTask<String, Void, Bitmap> {

	private MerChant merchant;
	final private MerchantBaiduMapActivity activity;
	public MerchantImageTask(MerchantBaiduMapActivity act,MerChant mc) {
		activity=act;
		merchant = mc;
	}
	
	public Bitmap loadImage(String... params) {

		// execute needs at least two strings, or indexing throws outside the try block.
		String url = params[0];
		String localPath = params[1];
		Bitmap bmp = null;
		try {
			bmp = ImageUrls.loadBitmap(url, localPath);
		} catch (Exception e) {
		}
		return bmp;
	}
	
	public void showMerchantImage(Bitmap bmp)
	{
		if (bmp != null) {
			activity.addMarker(bmp, merchant);
		}
	}

	@Override
	public Bitmap doInBackground(String... params) {
		return loadImage(params);
	}
	
	@Override
	public void onPostExecute(Bitmap bmp) {
		showMerchantImage(bmp);
	}
}
