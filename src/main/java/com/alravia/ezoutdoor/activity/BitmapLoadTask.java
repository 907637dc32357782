/*
 * Loads one image for a ViewPager page in the background and puts it into the page's
 * OnlyImageView. When showProgress is set, a progress dialog on the adapter's activity brackets
 * the load. A missing file falls back to the launcher icon. Any other failure leaves the bitmap
 * null, which shows a failure toast and deletes the local file.
 */
package com.alravia.ezoutdoor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.view.OnlyImageView;

import java.io.File;
import java.io.FileNotFoundException;

class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
	private final String path;
	private final  String url;
	private final  boolean showProgress;
	
	private final  File file;
	private final  OnlyImageView imageView;
	
	final private ImagesActivity$ViewPagerAdapter adapter;
	
	BitmapLoadTask(ImagesActivity$ViewPagerAdapter adap,boolean show,String localDir,String location,File f,OnlyImageView view) {
		adapter=adap;
		showProgress=show;
		path=localDir;
		url=location;
		file=f;
		imageView=view;
	}
	protected Bitmap loadBitmap(Void... params) {
		Bitmap bitmap=null;
		try {
			bitmap = ImageUrls.loadBitmap(path,url);

		} catch (Exception e) {
			// Only FileNotFoundException gets a substitute image. Other exceptions are logged and
			// return null.
			if(e instanceof FileNotFoundException)
			{
				bitmap = BitmapFactory.decodeResource(adapter.activity.getResources(), R.drawable.ic_launcher);
			}
			
			Log.e(ImagesActivity.TAG, e.getMessage(), e);
			
		}
		
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		super .onPostExecute(bitmap);

		if(showProgress)
		{
			adapter.activity.dismissProgress();
		}
		
		
		if (null==bitmap) {
			adapter.activity.showToastMessage(adapter.activity.getString(R.string.image_load_failed));
			// The file is deleted only if it exists, and the image view keeps its previous
			// content.
			if(file.exists())
			{
				file.delete();
			}
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadBitmap(params);
	}
	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}
	@Override
	protected void onPreExecute() {
		if(showProgress)
		{
			adapter.activity.showProgress(adapter.activity.getString(R.string.bitmap_loading));
		}
		
		super .onPreExecute();
	}
}
