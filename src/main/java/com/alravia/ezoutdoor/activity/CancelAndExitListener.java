package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

/**
 * Clears the activity's dialogs first, then cancels photoDialog.
 */
class CancelAndExitListener implements android.content.DialogInterface.OnClickListener {
    final AddEventMoreActivity activity;
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.clearDialogs();
        activity.photoDialog.cancel();
    }

    CancelAndExitListener(AddEventMoreActivity activity) {
        this.activity = activity;
    }
}
