/*
 * Runnable that opens AddTreasureHelpActivity only on a first run. It reads the boolean
 * "frist_flag" from a private preferences file named by activity.currentText, with true as the
 * default. After opening the help screen it commits false, so later runs skip the help screen.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Context;
import android.content.SharedPreferences;

class FirstRunCheckTask implements Runnable {
    final AddTreasureBaiduMapActivity activity;
    private final Context context;
    @Override
    public void run() {
        SharedPreferences treasure_prefs = context.getSharedPreferences(activity.currentText, Context.MODE_PRIVATE);

        activity.isMapReady = treasure_prefs.getBoolean("frist_flag", true);
        if(activity.isMapReady) {
            activity.openActivity(AddTreasureHelpActivity.class);
            SharedPreferences.Editor editor = treasure_prefs.edit();
            editor.putBoolean("frist_flag", false);
            editor.commit();
        }
    }

    FirstRunCheckTask(AddTreasureBaiduMapActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
