/*
 * Dismisses MainActivity's dialog on any button click, whichever button was pressed.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener {
	final private MainActivity activity;
	MainDialogDismissListener(MainActivity act){
		activity=act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		activity.dialog.dismiss();
	
	}
}
