/*
 * Builds an outdoor sign-in record from the current user, time and app location, and sends it in
 * the background behind a progress dialog. The UI step then updates EventingActivity according to
 * mode. Mode 0 starts the event. Mode 1 finishes it and stops location-error prompts. Mode 2
 * reopens it by removing the second sign-in. The line list is then rebuilt from activity.signIns.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.EventSignInAdapter;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.EventSignIn;
import com.alravia.ezoutdoor.net.CommonUtils;

class SignInTask extends AsyncTask<Void, Void, String> {

	private final int mode;

	final EventingActivity activity;
	
	SignInTask(EventingActivity activity,int mode){
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
    protected String doInBackground(Void... args) {
		return runSignIn(args);
	}
	
	protected String runSignIn(Void... args) {
		String err = null;
		try {
			String comments,mod;
			// Only mode 0 produces a start record. Modes 1 and 2 both send an end record with the
			// end comment.
			if(mode==0){
			comments = UserDisplay.getCurrentUserName() + "于" + CommonUtils.getNowDateTime() + "签到";
			 mod="开始";
			}else{
			 comments = UserDisplay.getCurrentUserName() + "于" + CommonUtils.getNowDateTime() + "结束活动";
			 mod="结束";
			}
			// The record is kept on activity.currentSignIn so the UI step adds this same object to the
			// list.
			activity.currentSignIn = new EventSignIn(activity.event.getEventId(),activity.app.currentUser.id,(int)CommonUtils.getNowTimestamp(),mod, comments, 
					activity.app.location.latitude, activity.app.location.longitude);
			activity.preferences.createEventSignIn(activity.currentSignIn,mode);
		} catch (ApiException e) {
			// When the message contains the no-connection text, that message is shown as it is.
			if (!e.getMessage().contains(activity.getString(R.string.no_connection))) {
				err = activity.getString(R.string.signin_failed) + e.getMessage();
			} else {
				err = e.getMessage();
			}
			Log.e(EventingActivity.TAG, e.getMessage(), e);
		}

		return err;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(R.string.signin_text));
	}
	
    @Override
    protected void onPostExecute(String output) {
		showSignInResult(output);
    }
    
    protected void showSignInResult(String err) {
		super.onPostExecute(err);

		activity.dismissProgress();
		
		if (err!=null && err!="") {
			activity.showToastMessage(err);
		} else {
			// Mode 0 switches the button to the finish image. isFinished is set here as well as by
			// LoadEventTask when one sign-in exists.
			if(mode==0){
			activity.showToastMessage(activity.getString(R.string.signin_success));
			activity.stopButton.setImageResource(R.drawable.eventing_finished);
			activity.isFinished = true;
			activity.signIns.add(activity.currentSignIn);
			}else if(mode==1){
				activity.stopButton.setVisibility(View.GONE);
				activity.showToastMessage(activity.getString(R.string.event_finished));
				// With canRecord false, EventNotifyListener no longer calls showLocationError.
				activity.canRecord = false;
				activity.signIns.add(activity.currentSignIn);	
			}else if(mode==2){
				// Restoring canRecord lets EventNotifyListener show location errors again, for
				// event pattern "0".
				activity.canRecord = true;
				activity.stopButton.setVisibility(View.VISIBLE);
				activity.stopButton.setImageResource(R.drawable.eventing_finished);
				// This needs at least two entries in activity.signIns. For example, [start, end]
				// becomes [start]; with fewer entries, remove throws before the list is rebuilt.
				activity.signIns.remove(1);
			}
			try{
			activity.lineAdapter = new EventSignInAdapter(activity,activity.signIns);
			activity.lineList.setAdapter(activity.lineAdapter);
			}catch (Exception e) {
				Log.e(EventingActivity.TAG, e.getMessage(), e);
			}
		}
	}
}
