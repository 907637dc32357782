/*
 * Downloads the update package on a worker thread, showing progress in the given dialog, then
 * hands the file to the activity to install. Any exception sends a what=0 message to the
 * activity's UI handler and is logged.
 */
package com.alravia.ezoutdoor;

import android.app.ProgressDialog;
import android.os.Message;
import android.util.Log;

import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.net.CommonUtils;

import java.io.File;

class DownloadThread extends Thread {
  final BaseActivity activity;
  private final ProgressDialog progressDialog;
  
  DownloadThread(BaseActivity activity, ProgressDialog progressDialog){
    this.activity = activity;
    this.progressDialog = progressDialog;
  }
  
  public void run(){
    try{
      File file = CommonUtils.downloadFile(ServerApi.ossPathUrl+ServerApi.apkFileName, this.progressDialog);
      // The three-second pause comes between the download and the install, and the progress dialog
      // stays up until installApk returns.
      sleep(3000);
      activity.installApk(file);
      this.progressDialog.dismiss();
    }catch(Exception e){
      Message msg = new Message();
      msg.what = 0;
      activity.uiHandler.sendMessage(msg);
      Log.e(BaseActivity.TAG, e.getMessage(), e);
    }
  }
}
