/*
 * Dialog click handler that shares an invitation as plain text. It fills an ACTION_SEND intent
 * with the invite-email subject, the contents of shareText, an "address" extra and two compose
 * flags, then opens the system chooser with an empty title. shareText is converted at click time,
 * so edits the caller makes before the click are included.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.alravia.ezoutdoor.R;

class ShareClickListener implements android.content.DialogInterface.OnClickListener {
    final AddFriendActivity activity;
    private final StringBuilder shareText;
    private final String shareAddress;
    @Override
    public void onClick(DialogInterface dialog, int which) {
       Intent intent = new Intent(Intent.ACTION_SEND);
       intent.putExtra("address", shareAddress);
       intent.putExtra("compose_mode", false);
       intent.putExtra("exit_on_sent", true);
       intent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.label_invite_email_title));
       intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
       intent.setType("text/plain");
       activity.startActivity(Intent.createChooser(intent, ""));
    }

    ShareClickListener(AddFriendActivity activity, String shareAddress, StringBuilder shareText) {
        this.activity = activity;
        this.shareAddress = shareAddress;
        this.shareText = shareText;
    }
}
