/*
 * On the handler's thread, turns a what=0 message carrying a TanmuBean into a view through the
 * activity and starts it at once. Other what codes are ignored.
 */
package com.alravia.ezoutdoor;

import android.os.Handler;
import android.os.Message;

import com.alravia.ezoutdoor.model.TanmuBean;

class TanmuHandler extends Handler {
  final TanmuActivity activity;
  
  TanmuHandler(TanmuActivity tanmuActivity){
    this.activity = tanmuActivity;
  }
  public void handleMessage(Message msg) {
    switch(msg.what){
      case 0:
        TanmuBean tmb = (TanmuBean)msg.obj;
        this.activity.createTanmuView(tmb).startNow();
        break;
    }
  }
}
