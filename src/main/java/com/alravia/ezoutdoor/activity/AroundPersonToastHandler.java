package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

import com.alravia.ezoutdoor.R;

/**
 * Reports the add-friend request result for what 0. A non-null obj is the error text to show, and
 * a null obj shows the request-sent string (app_upload_success).
 */
class AroundPersonToastHandler extends Handler {

    final AroundPersonDetailsActivity activity;

    AroundPersonToastHandler(final AroundPersonDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            if (message.obj != null) {
                String s = (String) message.obj;
                this.activity.showToastMessage(s);
            } else
                this.activity.showToastMessage(
                        this.activity.getString(R.string.app_upload_success));
            break;
        }
    }
}
