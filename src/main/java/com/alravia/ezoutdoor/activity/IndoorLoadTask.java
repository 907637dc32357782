/*
 * Loads the user's existing sign-ins for the indoor event in the background, then sets up
 * EventingIndoorActivity from them. The list adapter is built from event.signIns. How many
 * sign-ins there are, and whether the event has ended, decide the action button's image and
 * visibility, whether the map animates to the event location, and whether the finished dialog
 * appears. Failures only toast a message.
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

class IndoorLoadTask extends AsyncTask<Void, Void, String> {

	final EventingIndoorActivity activity;
	
	IndoorLoadTask(EventingIndoorActivity activity){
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
			// A no-connection message is shown as it is; any other failure gets the signin_failed
			// prefix.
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
			// The adapter is built from event.signIns after the background query; signInList is
			// filled separately below.
			activity.adapter = new EventSignInAdapter(activity,activity.event.signIns);
			activity.menuList.setAdapter(activity.adapter);
			
			// For an ended event, only exactly one sign-in changes the button. With zero or two
			// sign-ins, its visibility stays as it was.
			if(activity.event.getEventEndTime() < CommonUtils.getNowTimestamp()){
				activity.tvEventName.setText(activity.event.getEventName() + activity.getString(R.string.eventing_state_finished));
				if(activity.event.signIns.size()==1){
        			activity.btnSignInAction.setVisibility(View.VISIBLE);

					activity.btnSignInAction.setImageResource(R.drawable.eventing_finished);
					activity.useEventLocation = true;
					activity.signInList.addAll(activity.event.signIns);
					activity.animateToCurrentLocation();
	       		}
			}else{
				activity.btnSignInAction.setVisibility(View.VISIBLE);

				// Zero sign-ins shows the start image, and one shows the finish image. Two hides
				// the button, stops the countdown and opens the dialog. Three or more leave the
				// button visible with its current image.
				if(activity.event.signIns.size()==0){
					activity.btnSignInAction.setImageResource(R.drawable.eventing_starting);
				}else if(activity.event.signIns.size()==1){
					activity.btnSignInAction.setImageResource(R.drawable.eventing_finished);
					activity.useEventLocation = true;
					activity.signInList.addAll(activity.event.signIns);
					activity.animateToCurrentLocation();
				}else if(activity.event.signIns.size()==2){
					activity.signInList.addAll(activity.event.signIns);
					activity.btnSignInAction.setVisibility(View.GONE);

					activity.autoMode = false;
					activity.useEventLocation = true;
					// Because the dialog cannot be cancelled, the activity must handle both the ok
					// and close buttons, as it is passed as both listeners.
					activity.confirmDialog = MessageDialog.showDialog(activity, activity.getString(R.string.confirmMessage),
							activity.getString(R.string.finished_message),
							activity.getString(R.string.ok),activity,activity.getString(R.string.close),activity);
					activity.confirmDialog.setCancelable(false);
					activity.confirmDialog.show();
				}
			}
		}
    }
}
