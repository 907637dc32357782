/*
 * Dialog click handler bound to an AddEventMoreActivity. It ignores the dialog and button passed
 * in and works only through the activity's pickPhoto and photoDialog.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

/**
 * Opens the gallery picker first, then cancels photoDialog.
 */
class CancelAndExitListener implements android.content.DialogInterface.OnClickListener {
    final AddEventMoreActivity activity;
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.pickPhoto();
        activity.photoDialog.cancel();
    }

    CancelAndExitListener(AddEventMoreActivity activity) {
        this.activity = activity;
    }
}
