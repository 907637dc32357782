/*
 * Loads a bitmap off the UI thread for an ImageView, trying the primary URL first, then a
 * non-blank fallback URL, then a bundled default drawable. When the fallback succeeds,
 * onPostExecute asks the remote service client to upload the image at imagePath under imageId.
 */
package com.alravia.ezoutdoor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.alravia.ezoutdoor.account.ImageUrls;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
	private final String imageUrl;
	private final String imagePath;
	private final String fallbackUrl;
	private final ImageView imageView;
	private final Integer imageId;
	final BaseApplication application;
  /**
   * Written in doInBackground on the worker thread and read in onPostExecute, which AsyncTask runs
   * on the UI thread after doInBackground returns.
   */
  boolean fromFallback = false;
	
	ImageLoadTask(BaseApplication application, String imageUrl, String filePath, String fallbackUrl, ImageView imageView, Integer id){
		this.application = application;
		this.imageUrl = imageUrl;
		this.imagePath = filePath;
		this.fallbackUrl = fallbackUrl;
		this.imageView = imageView;
		this.imageId = id;
	}

	protected Bitmap doInBackground(Void... voids) {
	  Bitmap tempBitmap;
		try {
			tempBitmap = ImageUrls.loadBitmap(imageUrl, imagePath);
		} catch (Exception e) {
		  // A null, empty or whitespace-only fallback goes straight to the default drawable.
		  if(fallbackUrl != null && fallbackUrl.trim().length()>0){
  		  try{
  		    tempBitmap = ImageUrls.loadBitmap(fallbackUrl, imagePath);
  		    fromFallback = true;
  		  }catch(Exception e2){
  		    tempBitmap = BitmapFactory.decodeResource(this.application.getResources(), R.drawable.user_avarta_1);
  	      Log.e(BaseApplication.TAG, e2.getMessage(), e2);
  		  }
		  }else{
        tempBitmap = BitmapFactory.decodeResource(this.application.getResources(), R.drawable.user_avarta_1);
		  }
			// The first failure is logged in both failure paths, after any fallback attempt.
			Log.e(BaseApplication.TAG, e.getMessage(), e);
		}
		return tempBitmap;
	}

	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
			if(fromFallback){
			  // Only an image that came from the fallback URL is uploaded, and the default
			  // drawable never triggers an upload.
			  this.application.remoteServiceClient.uploadUserImage(imagePath, imageId);
			}
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();

	}
	
}
