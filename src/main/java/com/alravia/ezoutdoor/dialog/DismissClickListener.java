/*
 * Closes the SendEmailDialogFragment it was built with whenever its view is clicked.
 */
package com.alravia.ezoutdoor.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final SendEmailDialogFragment fragment;

	DismissClickListener(SendEmailDialogFragment sendEmailDF) {
		this.fragment = sendEmailDF;
	}

	@Override
	public void onClick(View v) {
		fragment.dismiss();
	}

}
