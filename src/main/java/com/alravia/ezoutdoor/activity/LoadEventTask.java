/*
 * Loads the user's sign-ins for the outdoor event in the background, then sets up
 * EventingActivity. The line list is filled from event.signIns. How many sign-ins there are, and
 * whether the event has ended, decide the stop button's image and visibility, the isFinished and
 * canRecord flags, and whether the finished dialog appears. Failures only toast the message.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.EventSignInAdapter;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.net.CommonUtils;

class LoadEventTask extends AsyncTask<Void, Void, String> {

	final EventingActivity activity;
	
	LoadEventTask(EventingActivity activity){
		this.activity = activity;
	}
	
	@Override
    protected String doInBackground(Void... args) {
		return loadEvent(args);
	}
	
	protected String loadEvent(Void... params) {
		String err = null;

		try {
			activity.preferences.queryApplicationSigninByUser(activity.event);
		} catch (ApiException e) {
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
    }	
	
    @Override
    protected void onPostExecute(String output) {
    	showLoadResult(output);
    }
    protected void showLoadResult(String err) {
		super.onPostExecute(err);

		if(err!=null && err!=""){
			activity.showToastMessage(err);
		}else{
			// The adapter uses event.signIns directly. activity.signIns is appended to below and
			// later drives SignInTask's list.
			activity.lineAdapter = new EventSignInAdapter(activity,activity.event.signIns);
			activity.lineList.setAdapter(activity.lineAdapter);
			
			// An ended event changes the button only when it has exactly one sign-in; zero or two
			// leave it as it was.
			if(activity.event.getEventEndTime() < CommonUtils.getNowTimestamp()){
				activity.eventNameView.setText(activity.event.getEventName() + activity.getString(R.string.eventing_state_finished));
				if(activity.event.signIns.size()==1){
	       			activity.stopButton.setVisibility(View.VISIBLE);

					activity.stopButton.setImageResource(R.drawable.eventing_finished);
					activity.isFinished = true;
					activity.signIns.addAll(activity.event.signIns);
	       		}
			}else{
				activity.stopButton.setVisibility(View.VISIBLE);

				if(activity.event.signIns.size()==0){
					activity.stopButton.setImageResource(R.drawable.eventing_starting);
				}else if(activity.event.signIns.size()==1){
					activity.stopButton.setImageResource(R.drawable.eventing_finished);
					activity.isFinished = true;
					activity.signIns.addAll(activity.event.signIns);
				}else if(activity.event.signIns.size()==2){
					activity.signIns.addAll(activity.event.signIns);
					activity.stopButton.setVisibility(View.GONE);
					// Clearing canRecord stops EventNotifyListener from showing location errors
					// for this event.
					activity.canRecord = false;

					activity.isFinished =true;
					// Storing the dialog in activity.dialog lets EventNotifyListener see that it
					// is showing and hold back location errors.
					activity.dialog = MessageDialog.showDialog(activity, activity.getString(R.string.confirmMessage),
							activity.getString(R.string.finished_message),
							activity.getString(R.string.ok),activity,activity.getString(R.string.close),activity);
					activity.dialog.setCancelable(false);
					activity.dialog.show();
				}
			}
		}
    }
}
