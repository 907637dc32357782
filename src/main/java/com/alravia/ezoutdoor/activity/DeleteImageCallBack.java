/*
 * Handles the HTTP reply to an image delete request from ImagesActivity. If the reply's success
 * field parses as true, the local file of each comma-separated id is deleted, the current entry is
 * removed from imageUrls, the pager adapter is rebuilt and DELETE_IMAGE_RECEIVER is broadcast. A
 * network failure, a false flag or unparsable JSON shows the delete-failed toast, and the progress
 * dialog is dismissed on every path.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteImageCallBack extends AjaxCallBack<Object> {
	private final StringBuilder builder;

	DeleteImageCallBack(ImagesActivity act,StringBuilder ids) {
		activity=act;
		builder=ids;
	}
	
	@Override
	public void onFailure(Throwable exception, int errorNo, String strMsg) {
		activity.dismissProgress();
		activity.showToastMessage(activity.getString(R.string.image_delete_failed));
	}

	@Override
	public void onSuccess(Object t) {
		activity.dismissProgress();
		try {
			JSONObject json = new JSONObject(t.toString());
			// Boolean.valueOf is true only for the text true, ignoring case, so any other value
			// counts as failure. A missing key throws JSONException, which is handled below.
			Boolean result = Boolean.valueOf(json.getString("success"));
			
			if (result) {
				String[] ids=builder.toString().split(",");
				for(String id:ids)
				{
					String newLocation=ImageUrls.getLocalPath(id);
					File f=new File(newLocation);
					if(f.exists())
					{
						f.delete();
					}
				}
				activity.imageUrls.remove(activity.currentPosition);
				
				ImagesActivity$ViewPagerAdapter adapter = new  ImagesActivity$ViewPagerAdapter(activity);
				activity.viewPager.setAdapter(adapter);
				// Keeps the same position unless it is now past the end, then steps back one:
				// deleting index 2 of 3 images leaves size 2, so index 1 is shown.
				activity.viewPager.setCurrentItem(activity.currentPosition < activity.imageUrls
						.size() ? activity.currentPosition : activity.imageUrls.size() - 1);
				// The new adapter reports no page change: the indicator and position follow here.
				activity.onPageSelected(activity.viewPager.getCurrentItem());
				activity.showToastMessage(activity.getString(R.string.image_delete_success));
				Intent intent=new Intent("com.alravia.ezoutdoor.receiver.DELETE_IMAGE_RECEIVER");
				activity.app.sendBroadcast(intent);
			} else {
				
				activity.showToastMessage(activity.getString(R.string.image_delete_failed));
			}
			
		} catch (JSONException e) {
			Log.e(ImagesActivity.TAG, e.getMessage(), e);
			activity.showToastMessage(activity.getString(R.string.image_delete_failed));
		}
	}
	private final ImagesActivity activity;
}
