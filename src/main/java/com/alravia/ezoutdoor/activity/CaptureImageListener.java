/*
 * Starts the system camera from the image options dialog and asks it to write the photo to a JPEG
 * named after the current time under StoragePaths.IMAGE_SUB_DIR. The file name is stored in
 * activity.cameraFilePath before the capture intent is sent. The options dialog is cancelled in
 * every case, even when storage is not mounted or no camera app exists.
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

class CaptureImageListener implements DialogInterface.OnClickListener {
	final ImageActivity activity;
	
	CaptureImageListener(ImageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without mounted external storage no intent is sent and the dialog simply closes.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				activity.cameraFilePath = "";
				// Epoch milliseconds plus .jpg, so captures started in different milliseconds get
				// distinct names.
				activity.cameraFilePath = String.valueOf(new Date().getTime()) + ".jpg";
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri u = Uri.fromFile(new File(StoragePaths.IMAGE_SUB_DIR, activity.cameraFilePath));
				i.putExtra("orientation", 0);
				i.putExtra(MediaStore.EXTRA_OUTPUT, u);
				activity.startActivityForResult(i, 6);
			}catch (ActivityNotFoundException ex) {
				// Thrown when no installed app handles ACTION_IMAGE_CAPTURE; the user gets a toast
				// instead of a crash.
				activity.showToastMessage(activity.getString(R.string.ac_image_take_photo_error));
			}
		}
		activity.optionsDialog.cancel();
	}
	
}
