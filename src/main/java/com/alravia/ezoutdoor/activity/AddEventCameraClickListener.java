/*
 * Handles the camera choice in the add-event photo dialog. When external storage is mounted, it
 * names a new JPEG after the current time, points the system camera at a file of that name under
 * the image directory, and starts the camera for a result with request code 6. The confirm dialog
 * is cancelled whether or not the camera could start.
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

class AddEventCameraClickListener implements DialogInterface.OnClickListener{

	final AddEventActivity activity;
	
	AddEventCameraClickListener(AddEventActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED))
		{
			try 
			{
				activity.cameraFileName = "";
			    // The name is the epoch millisecond count plus an extension, for example
			    // 1400000000000.jpg, and it is kept on the activity as cameraFileName.
			    activity.cameraFileName = (new Date()).getTime() + ".jpg";
			    
			    Intent imageCaptureIntent = 
			    		new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    Uri u = Uri.fromFile(new File(StoragePaths.IMAGE_SUB_DIR, 
			    		activity.cameraFileName));
			    imageCaptureIntent.putExtra("orientation", 0);
			    imageCaptureIntent.putExtra( 
			    		MediaStore.EXTRA_OUTPUT, u);
			    activity.startActivityForResult(imageCaptureIntent, 6);
			} 
			catch (ActivityNotFoundException e) 
			{
				// Reached when no installed app handles the capture intent; the dialog is still
				// cancelled after this.
				activity.showToastMessage(activity.getString(
						R.string.photo_camera_not_found));
			}
		}

    	activity.confirmDialog.cancel();
	}

}
