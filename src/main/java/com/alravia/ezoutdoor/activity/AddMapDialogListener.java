/*
 * On a dialog button click, closes the activity's dialog and marks it suppressed, then starts the
 * location client and checks GPS, in that order.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class AddMapDialogListener implements DialogInterface.OnClickListener {
	final private AddBaiduMapActivity activity;
	AddMapDialogListener(AddBaiduMapActivity act){
		activity=act;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int arg1) {
		activity.dialog.dismiss();
		activity.dialogSuppressed = true;
		activity.initLocationClient();
		activity.checkGpsEnabled();
	}
	
}
