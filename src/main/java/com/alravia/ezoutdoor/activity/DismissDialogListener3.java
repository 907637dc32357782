package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final private MainActivity activity;
	DismissDialogListener3(MainActivity act){
		activity=act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		// Dismisses the activity's dialog field rather than the dialog argument.
		activity.dialog.dismiss();
	
	}
}
