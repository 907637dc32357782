/*
 * Handles the camera choice of the photo dialog. When external storage is mounted, it names the
 * photo after the current time in milliseconds and asks a camera app, via ACTION_IMAGE_CAPTURE, to
 * write the picture to that file under StoragePaths.IMAGE_SUB_DIR. It launches the camera with
 * request code 6, and photoDialog is cancelled whether or not the camera started.
 */
package com.alravia.ezoutdoor.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.StoragePaths;

import java.io.File;
import java.util.Date;

class CameraCaptureListener implements android.content.DialogInterface.OnClickListener {
    final AddEventMoreActivity activity;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //判断 SDcard是存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                activity.photoFileName = "";
                activity.photoFileName = String.valueOf(new Date().getTime()) + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri photo = Uri.fromFile(new File(StoragePaths.IMAGE_SUB_DIR, activity.photoFileName));

                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photo);  //吧摄像头拍到的照片输出到SDCard上
                activity.startActivityForResult(intent, 6);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the capture intent, a toast is shown and the dialog is
                // still cancelled below.
                activity.showToastMessage(activity.getString(R.string.camera_not_not));
            }
        }
        // Unmounted storage skips straight to here with no message.
        activity.photoDialog.cancel();
    }

    CameraCaptureListener(AddEventMoreActivity activity) {
        this.activity = activity;
    }
}
