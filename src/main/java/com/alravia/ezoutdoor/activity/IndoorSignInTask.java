/*
 * Creates an indoor sign-in record from the current user, time and app location, and sends it in
 * the background. A progress dialog is shown meanwhile. The UI step then updates
 * EventingIndoorActivity according to mode. Mode 0 records the start. Mode 1 ends the event. Mode
 * 2 reopens it by dropping the second list entry. In every mode, the list is redrawn from
 * signInList.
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

class IndoorSignInTask extends AsyncTask<Void, Void, String> {

	final EventingIndoorActivity activity;
	
	private final int mode;
	
	IndoorSignInTask(EventingIndoorActivity activity,int mode){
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
			// Mode 0 builds a start record. Any other mode, 2 included, builds an end record with
			// the end comment.
			if(mode==0){
			comments = UserDisplay.getCurrentUserName() + "于" + CommonUtils.getNowDateTime() + "签到";
			 mod="开始";
			}else{
			 comments = UserDisplay.getCurrentUserName() + "于" + CommonUtils.getNowDateTime() + "结束活动";
			 mod="结束";
			}
			// app.location must be non-null. The (int) cast keeps only the low 32 bits of the
			// timestamp, so values above 2147483647 wrap.
			activity.signIn = new EventSignIn(activity.event.getEventId(),activity.app.currentUser.id,(int)CommonUtils.getNowTimestamp(),mod, comments, 
					activity.app.location.latitude, activity.app.location.longitude);
			activity.preferences.createEventSignIn(activity.signIn,mode);
		} catch (ApiException e) {
			// A no-connection message is shown as it is.
			if (!e.getMessage().contains(activity.getString(R.string.no_connection))) {
				err = activity.getString(R.string.signin_failed) + e.getMessage();
			} else {
				err = e.getMessage();
			}
			Log.e(EventingIndoorActivity.TAG, e.getMessage(), e);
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
			if(mode==0){
			activity.showToastMessage(activity.getString(R.string.signin_success));
			activity.useEventLocation = true;
			activity.btnSignInAction.setImageResource(R.drawable.eventing_finished);
			 
			activity.signInList.add(activity.signIn);
			activity.animateToCurrentLocation();
			}else if(mode==1){
				activity.btnSignInAction.setVisibility(View.GONE);
				activity.showToastMessage(activity.getString(R.string.event_finished));
				
				// Clearing autoMode makes CountdownRunnable stop reposting itself after its next
				// run.
				activity.autoMode = false;
				activity.signInList.add(activity.signIn);	
			}else if(mode==2){
				// Setting autoMode true does not post the countdown runnable again; it only lets a
				// run that still executes reschedule itself.
				activity.autoMode = true;
				activity.btnSignInAction.setVisibility(View.VISIBLE);
				activity.btnSignInAction.setImageResource(R.drawable.eventing_finished);
				// signInList must hold at least two entries here; otherwise remove throws outside
				// the try below. For example, [start, end] becomes [start].
				activity.signInList.remove(1);
			}
			// Adapter errors are logged rather than shown, and the toast above has already been
			// given.
			try{
			activity.adapter = new EventSignInAdapter(activity,activity.signInList);
			activity.menuList.setAdapter(activity.adapter);
			}catch (Exception e) {
				Log.e(EventingIndoorActivity.TAG, e.getMessage(), e);
			}
		}
	}
}
