/*
 * Dialog button handler for the add-treasure map screen that only cancels the activity's shared
 * dialog and leaves the treasure and address state untouched.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class AddTreasureDialogCancelListener implements DialogInterface.OnClickListener {

    final AddTreasureBaiduMapActivity activity;

    AddTreasureDialogCancelListener(final AddTreasureBaiduMapActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        this.activity.dialog.cancel();
    }
}
