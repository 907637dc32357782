/*
 * Dialog button handler that dismisses the dialog it was clicked on and does nothing else.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final MineFragment owner;

	DismissDialogClickListener(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
