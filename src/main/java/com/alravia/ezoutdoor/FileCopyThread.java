/*
 * Fetches an image into a target file on a background thread, then deletes every other file in a
 * directory so only the target's name is left there. Failures are logged and otherwise swallowed.
 */
package com.alravia.ezoutdoor;

import android.util.Log;

import com.alravia.ezoutdoor.account.ImageUrls;

import java.io.File;

class FileCopyThread extends Thread {
  final BaseActivity activity;
  private final String sourcePath;
  private final File targetFile;
  private final String dirPath;
  
  FileCopyThread(BaseActivity activity, String sourcePath, File targetFile, String dirPath){
    this.activity = activity;
    this.sourcePath = sourcePath;
    this.targetFile = targetFile;
    this.dirPath = dirPath;
  }
  
  public void run(){
    try{
      ImageUrls.downloadToFile(this.sourcePath, this.targetFile);
      File dir =  new File(this.dirPath);
  		File[] files = dir.listFiles();
  		// Files are matched by bare name, not by full path, and the results of delete are not
  		// checked.
  		for(int i=0; i<files.length; i++){
  			if(!this.targetFile.getName().equals(files[i].getName())){
  			  files[i].delete();
            }
  		}
    }catch(Exception e){
      Log.e(BaseActivity.TAG, e.getMessage(), e);
    }
  }
}
