/*
 * Dialog button handler for the person-details screen that only cancels the activity's shared
 * dialog, without starting any request.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final AroundPersonDetailsActivity activity;

    DismissDialogListener(final AroundPersonDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        this.activity.dialog.cancel();
    }
}
