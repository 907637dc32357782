/*
 * When the map dialog is dismissed, this also dismisses the activity's update dialog and posts a
 * SnapshotRunnable with zero delay. The snapshot therefore starts after the current dismiss
 * handling returns.
 */
package com.alravia.ezoutdoor;

import android.content.DialogInterface;
import android.os.Handler;

class MapDismissListener implements DialogInterface.OnDismissListener {
  final BaseActivity activity;
  
  MapDismissListener(BaseActivity baseActivity) {
    this.activity = baseActivity;
  }
  
  public void onDismiss(DialogInterface dialog) {
    activity.updateDialog.dismiss();
    Handler handler = new Handler();
    handler.postDelayed(new SnapshotRunnable(this), 0);
  }
}
