package com.alravia.ezoutdoor.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog EzAlertDialogBuilder builds; the builder's DialogParams are applied to its
 * controller, the dialog itself.
 */
public class EzAlertDialog extends AlertDialog {

	final AlertDialog controller = this;

	public EzAlertDialog(Context context) {
		super(context);
	}
}
