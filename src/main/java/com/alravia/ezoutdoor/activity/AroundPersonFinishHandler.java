/*
 * UI-thread handler for what 2 on the person-details screen. A non-null obj is shown as an error
 * toast. Otherwise the activity returns its launch intent, with position added, as result code 111
 * and finishes.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AroundPersonFinishHandler extends Handler {

    final AroundPersonDetailsActivity activity;

    AroundPersonFinishHandler(final AroundPersonDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 2:
            if (message.obj != null) {
                String s = (String) message.obj;
                this.activity.showToastMessage(s);
            } else {
                Intent intent = this.activity.getIntent();
                Bundle bundle = intent.getExtras();
                // Puts position into the extras the screen was launched with, so the returned
                // result identifies which entry it refers to.
                bundle.putInt("position", this.activity.position);
                intent.putExtras(bundle);
                this.activity.setResult(111, intent);
                this.activity.finishActivity();
            }
            break;
        }
    }
}
