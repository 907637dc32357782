/*
 * Dialog button listener that only closes the dialog it is attached to; onClick does not use the
 * stored fragment.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.DialogInterface;

/**
 *  取消按钮的监听器类
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final EventInfoFragment fragment;
	
	DismissDialogListener(EventInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
