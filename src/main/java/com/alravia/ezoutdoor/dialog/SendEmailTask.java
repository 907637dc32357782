/*
 * Calls the send-email API in the background with the current user's id and token, the event id
 * and the typed address, all read from the fragment. It then reports the result on the main
 * thread.
 */
package com.alravia.ezoutdoor.dialog;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;

/** 
 * Sends the event e-mail in the background and reports the result on the fragment.
 */
class SendEmailTask extends AsyncTask<Void, Void, String> {
	
	final SendClickListener owner;
	
	SendEmailTask(SendClickListener sendClickListener) {
		this.owner = sendClickListener;
	}
			 
	protected String sendEmail(Void... voids) {
		// Stays null on success; an ApiException's message becomes the result, which showResult
		// treats as a failure.
		String msg = null;
		try {
			owner.fragment.api.sendEventToEmail(
					String.valueOf(owner.fragment.app.currentUser.id),
					owner.fragment.app.currentUser.token,
					owner.fragment.event.getEventId(),
					owner.fragment.emailInput.getText().toString());
		} catch (ApiException e) {
			Log.e(owner.fragment.tag, e.getMessage());
			msg = e.getMessage();
		}
		return msg;
	}
	
	protected void showResult(String msg) {
		if(msg != null) {
			owner.fragment.showMessage(msg);
		} else {
			// Only on success is the fragment dismissed; after a failure it stays open.
			owner.fragment.showMessage("邮件发送成功，请注意查收");
			owner.fragment.dismiss();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return sendEmail(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
}
