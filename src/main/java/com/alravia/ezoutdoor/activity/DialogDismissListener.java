/*
 * Dialog click handler that closes whichever dialog invoked it by calling dismiss and then cancel,
 * whatever button was pressed.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final AddFriendActivity activity;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }

    DialogDismissListener(AddFriendActivity activity) {
        this.activity = activity;
    }
}
