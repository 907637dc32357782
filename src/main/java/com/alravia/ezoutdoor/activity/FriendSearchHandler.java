package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

import com.alravia.ezoutdoor.R;

/**
 * what 0 shows message.obj as toast text, or the request-sent label when obj is null. obj must be a
 * String. Other codes are ignored.
 */
class FriendSearchHandler extends Handler {
    final AddFriendActivity activity;

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (message.obj != null) {
                    String messageText = (String)message.obj;
                    activity.showToastMessage(messageText);
                }
                else {
                    activity.showToastMessage(activity.getString(R.string.label_search_nodata));
                }
                break;
            default:
                break;
        }
    }

    FriendSearchHandler(AddFriendActivity activity) {
        this.activity = activity;
    }
}
