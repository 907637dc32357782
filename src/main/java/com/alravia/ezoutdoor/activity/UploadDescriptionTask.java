/*
 * Sends a user question built from the image currently shown, through imageCache.saveUserQuestion
 * with 1 as its last argument, and toasts either the comments-success text or the error message.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

//定义AsyncTask
class UploadDescriptionTask extends AsyncTask<Void, Void, String> {
	final ImagesActivity activity;
	UploadDescriptionTask(ImagesActivity activity){
		this.activity = activity;
	}
	
	protected String uploadDescription(Void... arg0){
		String msg = null;
		try{
			// Text is the images_actions_description string, a full-width colon, then imageUrls at
			// currentPosition, so currentPosition must index a loaded URL.
			activity.imageCache.saveUserQuestion(activity.app.currentUser.id, activity.app.currentUser.token, activity.getString(R.string.images_actions_description)+"："+activity.imageUrls.get(activity.currentPosition),1);
		}catch(ApiException ex){
			// Only the bare exception message is returned, with no prefix.
			msg = ex.getMessage();
		}
		return msg;
	}
	
	protected void handleResult(String msg){
		super.onPostExecute(msg);
		activity.dismissProgress();
		if(msg==null || msg==""){
			activity.showToastMessage(activity.getString(R.string.ac_comments_success));
		}else{
			activity.showToastMessage(msg);
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return uploadDescription(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}	
}
