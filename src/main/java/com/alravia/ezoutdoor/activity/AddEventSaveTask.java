/*
 * Saves an event in the background, then decides what happens next. Before the work it shows a
 * progress message. Off the main thread it copies the form fields onto a new or existing Event,
 * sends it through preferences.saveEvent and stores the returned id. Back on the main thread it
 * hides progress and either returns to the main screen, starts the logo upload, or shows the
 * error; a null result means success.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Event;

class AddEventSaveTask extends AsyncTask<Void, Void, String> {

	final AddEventActivity activity;

	AddEventSaveTask(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return saveEvent(params);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(R.string.event_save));
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
	
	/**
	 * Returns null on success, or the localized failure text followed by the ApiException message;
	 * only ApiException is caught here.
	 */
	protected String saveEvent(Void... params)
	{	
		String error = null;
		try
		{
			if(activity.event == null) {
				activity.event = new Event();
			}
			
			activity.event.setEventName(activity.eventName);
			activity.event.setEventContent(activity.eventContent);
			activity.event.setEventType(activity.findTreasureTypeId());
			if(activity.address != null)
				activity.event.setAddressNameInfo(activity.address.address);
			activity.event.setEventRegistered(1);
			activity.event.setEventOwner("");
			activity.event.setContact(UserDisplay.getUserDisplayName(activity.app.currentUser));
			// Location fields are copied when creating an event, and when editing only if an
			// address was chosen, so an edited event otherwise keeps its stored position.
			if(!activity.isEditMode || activity.address != null) {			
				activity.event.setLatitude(activity.address.latitude);
				activity.event.setLongitude(activity.address.longitude);
				activity.event.setProvince(activity.address.province);
				activity.event.setCity(activity.address.city);
				activity.event.setScenic(activity.address.district);
			}

			activity.event.setTreasures(activity.treasures);

            //提交event
			int eventId = activity.preferences.saveEvent(activity.app.currentUser.id.intValue(), 
					activity.app.currentUser.token, activity.event);
			activity.event.setEventId(eventId);
		}
		catch(ApiException ex)
		{
			error = activity.getString(R.string.event_save_fail) + ex.getMessage();
			activity.logError(AddEventActivity.TAG, error);
		}
		
		return error;
	}

	protected void showResult(String result)
	{	
		super.onPostExecute(result);
		activity.dismissProgress();
		if(result == null || result == ""){
			// 执行异步任务，上传文件
			if(!activity.hasImage())
			{
				if(activity.isEditMode)
					activity.showToastMessage(activity
							.getString(R.string.event_save_success));
				else
					activity.showToastMessage(activity
							.getString(R.string.event_publish_success));

				Intent fMainIntent = new Intent(activity, MainActivity.class);
				fMainIntent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP );
				activity.startActivity(fMainIntent);
				activity.finishActivity();
			}
			else
			{
				// Keeps only the directory part with its trailing slash, so /sdcard/img/a.jpg
				// becomes /sdcard/img/; uploadLogo then gets this with imageName and the new event
				// id.
				int lastSlash = activity.imagePath.lastIndexOf("/");
				activity.imagePath = activity.imagePath.substring(0, lastSlash+1);
				activity.uploadLogo(activity.imagePath, activity.imageName, 
						activity.event.getEventId());
			}
		}
		else
			activity.showToastMessage(result);
	}
}
