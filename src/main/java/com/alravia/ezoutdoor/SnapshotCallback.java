/*
 * Receives the map bitmap from a BaiduMap snapshot, lays it over a screenshot of the activity,
 * saves the result as a JPEG and hands it to the activity for upload. The activity is reached
 * through the SnapshotRunnable's owning MapDismissListener. Any failure is logged and shown as a
 * share-failed toast.
 */
package com.alravia.ezoutdoor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.net.ScreenShot;

import java.io.File;

class SnapshotCallback implements BaiduMap.SnapshotReadyCallback {
  private final String dirPath;
  private final String fileName;
  final SnapshotRunnable parent;
  SnapshotCallback(SnapshotRunnable parent, String dirPath, String fileName){
    this.parent = parent;
    this.dirPath = dirPath;
    this.fileName = fileName;
  }


  public void onSnapshotReady(Bitmap bitmap) {
     try{
           // captureToFile gets the same path that saveBitmapAsJpeg later writes the merged image
           // to.
           File file = new File(dirPath+fileName);
           Bitmap bitmapScreen = ScreenShot.captureToFile(this.parent.owner.activity, file);

           // The canvas takes the screenshot's size and config, so any part of the map bitmap
           // outside those bounds is clipped.
           Bitmap mergedBitmap = Bitmap.createBitmap(bitmapScreen.getWidth(), bitmapScreen.getHeight(), bitmapScreen.getConfig());
           Canvas canvas = new Canvas(mergedBitmap);
           int y = this.parent.owner.activity.getResources().getDimensionPixelOffset(R.dimen.map_snapshot_y);
           // The same rect is used for source and destination, so map pixels from row y down land
           // at the same coordinates over the screenshot. For example, with y=100, rows 0–99 keep
           // the screenshot.
           Rect src = new Rect(0, y, bitmap.getWidth(), bitmap.getHeight());
           // The screenshot is drawn first with an identity matrix so the map region drawn next
           // covers it.
           canvas.drawBitmap(bitmapScreen, new Matrix(),null);
           canvas.drawBitmap(bitmap, src, src, null);
           CommonUtils.saveBitmapAsJpeg(mergedBitmap, dirPath+fileName);

           this.parent.owner.activity.uploadEventPhoto(dirPath+fileName, mergedBitmap);
     }catch(Exception e){
       Log.e("mainActivity", "map snapshot failed", e);
       this.parent.owner.activity.showToast(R.string.share_fail);
     }
  }
}
