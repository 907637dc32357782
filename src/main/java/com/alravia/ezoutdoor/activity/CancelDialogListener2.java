package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final IEventActivtiy activity;
	CancelDialogListener2(IEventActivtiy activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteDialog.dismiss();
		// Clears the flag so list item clicks are handled again.
		activity.suppressItemClick=false;
	}
	
}
