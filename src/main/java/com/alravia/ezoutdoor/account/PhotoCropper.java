/*
 * Drives photo cropping for a CropImageView. setBitmap in mode 0 or 1 starts a worker thread that
 * re-applies the bitmap on the handler's thread and runs face detection, which adds and focuses a
 * crop region; rotateBitmap likewise rotates on the handler thread. Each worker job is wrapped by
 * HandlerActionTask, so the handler sees message 2000 before it and 2001 after. getCroppedBitmap
 * draws the selected region into a fixed-size bitmap, and saveBitmap writes a JPEG whose folder
 * and suffix depend on mode.
 */
package com.alravia.ezoutdoor.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

import com.alravia.ezoutdoor.view.CropImageView;
import com.alravia.ezoutdoor.view.CropRegion;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoCropper {
	private Context context;
	public static final File USER_DIR = new File(StoragePaths.IMAGE_DIR,"user");
	public static final File EVENT_DIR = new File(StoragePaths.IMAGE_SUB_DIR,"event");

	Handler handler;
	int mode;
	Runnable onDone;
	Bitmap bitmap;
	CropImageView cropView;
	public boolean faceDetected;
	public CropRegion selectedRegion;
	public boolean cropApplied;
	private int fileIndex;

	public PhotoCropper(Context context, CropImageView cropView,
			Handler handler, int mode, int fileIndex) {
		// onDone is the face-detection step that BitmapReloadTask runs after the bitmap swap
		// completes.
		this.onDone = new FaceDetectTask(this);
		this.context = context;
		this.cropView = cropView;
		cropView.setCropImage(this);
		this.handler = handler;
		this.mode = mode;
		this.fileIndex = fileIndex;
	}

	// runs the task on a worker thread, posting handler messages before and after it
	private void runOnThread(String msg, Runnable onDone, Handler handler) {
		new Thread(new HandlerActionTask(this,msg, onDone,handler)).start();
	}

	private void detectFaces() {
		// Nothing starts once the activity is finishing; the context must be an Activity or this
		// cast throws.
		if (((Activity) this.context).isFinishing())
			return;
		runOnThread(
				this.context.getResources().getString(2131427662),
				new BitmapReloadTask(this),handler);
	}

	private Bitmap cropToSquare(Bitmap bitmap) {
		// Cropping happens at most once: after cropApplied is set, or with no selected region, the
		// given bitmap is returned unchanged.
		if (cropApplied || (selectedRegion == null)) {
			return bitmap;
		}
		cropApplied = true;
		Rect r = this.selectedRegion.getCropRect();
		// Mode 1 yields 500x250 and every other mode 500x500; drawBitmap scales the selected
		// rectangle to fill it, e.g. a 480x240 region grows to 500x250.
		int h = mode == 1?250:500;
		Bitmap newBM = Bitmap.createBitmap(500, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(newBM);
		
		canvas.drawBitmap(bitmap, r, new Rect(0, 0, 500, h), null);
		bitmap = newBM;
		return bitmap;
	}

	public Bitmap getCroppedBitmap() {
		Bitmap bitmap = cropToSquare(this.bitmap);
		cropView.cropRegions.clear();
		return bitmap;
	}

	public void rotateBitmap(float degree) {
		if (((Activity) this.context).isFinishing())
		{
			return;
		}
		runOnThread(
				this.context.getResources().getString(2131427662),
				new RotateRunner(this,degree), handler);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (mode == 0 || mode == 1) {
			detectFaces();
		}
	}

	public String saveBitmap(Bitmap bitmap) {
		String path = "";
		String filename = fileIndex + "";
		switch (mode) {
			case 0:
				// USER_DIR and EVENT_DIR are Files with no trailing separator, so the index joins
				// the folder name: mode 0 with index 3 gives IMAGE_DIR plus "user3.jpg".
				path = USER_DIR + filename + ".jpg";
				break;
			case 1:
				path = EVENT_DIR + filename + ".jpg";
				break;
			case 2:
				path = EVENT_DIR + filename + "_temp.jpg";
				break;
		}
		
		// With a mode outside 0 to 2 the path stays empty, FileOutputStream throws
		// FileNotFoundException and null is returned.
		FileOutputStream stream =null;
		try {
			stream = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
		} catch (FileNotFoundException e) {
			Log.e(this.getClass().getName(), e.getMessage(), e);
			path = null;
		}
		finally{
			if(stream!=null){
				try {
					stream.flush();
					stream.close();
				} catch (IOException e) {
					Log.e(this.getClass().getName(), e.getMessage(), e);
					// A failure while flushing or closing also returns null, even after the JPEG
					// was compressed at quality 75.
					return null;
				}
			}
		}
		return path;
	}


}
