/*
 * Dialog button handler on the person-details screen that starts an AddFriendRunnable on a new
 * thread and then cancels the activity's dialog.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class AddFriendDialogListener implements DialogInterface.OnClickListener {

    final AroundPersonDetailsActivity activity;

    AddFriendDialogListener(final AroundPersonDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        (new Thread(new AddFriendRunnable(this))).start();
        this.activity.dialog.cancel();
    }
}
