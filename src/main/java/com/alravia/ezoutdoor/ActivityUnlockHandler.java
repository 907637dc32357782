/*
 * Handler that clears the owning BaseActivity's exitPending flag whenever it handles a message,
 * whatever its what code.
 */
package com.alravia.ezoutdoor;

import android.os.Handler;
import android.os.Message;

class ActivityUnlockHandler extends Handler {
    final BaseActivity activity;
    
    ActivityUnlockHandler(BaseActivity baseactivity) {
        super();
        activity = baseactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        activity.exitPending = false;
    }
}
