/*
 * Starts a map snapshot unless the activity's tempInt is 2. The output file is named from the
 * event id and the current time in milliseconds, under the external storage image path. When
 * tempInt is 1 it also marks the activity closed.
 */
package com.alravia.ezoutdoor;

import android.os.Environment;

import com.alravia.ezoutdoor.core.ServerApi;

import java.util.Date;

class SnapshotRunnable implements Runnable {
  final MapDismissListener owner;
  
  SnapshotRunnable(MapDismissListener owner){
    this.owner = owner;
  }
  
  public void run() {
    if (this.owner.activity.tempInt != 2) {
        String dirPath = Environment.getExternalStorageDirectory().getPath() + ServerApi.imagePath;
        // For example, event id 42 at time 123456 ms gives 42_123456.jpg.
        String fileName = this.owner.activity.event.getEventId()+"_"+new Date().getTime()+".jpg";
        this.owner.activity.baiduMap.snapshot(new SnapshotCallback(this, dirPath, fileName));
        
        if(this.owner.activity.tempInt == 1){
          // isClosed is set after the snapshot request is issued.
          this.owner.activity.isClosed = true;
        }
    }
  }
}
