/*
 * Handler that shows an update-download-failed toast on the owning activity when a message with
 * what == 0 arrives; other codes are ignored.
 */
package com.alravia.ezoutdoor;

import android.os.Handler;
import android.os.Message;

class UpdateFailureHandler extends Handler {
    final BaseActivity activity;
    
    UpdateFailureHandler(BaseActivity baseactivity) {
        super();
        activity = baseactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default: break;
            case 0: activity.showToastMessage("下载更新失败！");
            break;
        }
    }
}
