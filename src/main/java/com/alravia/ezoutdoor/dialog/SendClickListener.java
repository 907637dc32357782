/*
 * Starts a new SendEmailTask on each click; the task reaches the fragment through this listener's
 * field.
 */
package com.alravia.ezoutdoor.dialog;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	
	final SendEmailDialogFragment fragment;

	SendClickListener(SendEmailDialogFragment sendEmailDF) {
		this.fragment = sendEmailDF;
	}

	@Override
	public void onClick(View v) {
		new SendEmailTask(this).execute();
	}

}
