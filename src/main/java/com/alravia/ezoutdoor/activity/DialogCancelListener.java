/*
 * Dialog click handler that only cancels AddEventMoreActivity's photoDialog, no matter which
 * dialog or button triggered it.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final AddEventMoreActivity activity;
    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.photoDialog.cancel();
    }

    DialogCancelListener(AddEventMoreActivity activity) {
        this.activity = activity;
    }
}
