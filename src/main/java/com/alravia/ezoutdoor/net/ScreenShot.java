/*
 * Captures an Activity's window as a bitmap, crops off the status bar and writes the result as PNG
 * to a file. captureToFile creates missing parent directories, calls captureWindow for the pixels
 * and saveBitmap to write them. It returns the bitmap even when writing fails, because saveBitmap
 * only logs a missing-file error.
 */
package com.alravia.ezoutdoor.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	// 获取指定Activity的截屏
	private static Bitmap captureWindow(Activity activity) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap windowBitmap = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height, e.g. 75 px on a
		// 1920 px tall screen leaves a 1845 px crop.
		int statusBarHeight = frame.top;

		// 获取屏幕长和高
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// 去掉状态栏
		Bitmap bitmap = Bitmap.createBitmap(windowBitmap, 0, statusBarHeight,
				width, height - statusBarHeight);
		view.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * 将Activity的截屏保存到文件file
	 */
	public static Bitmap captureToFile(Activity activity, File file) {
		Bitmap bitmap = null;
		// A null file returns null before any capture is taken.
		if (file == null)
			return null;
		if (!file.getParentFile().exists())
			file.getParentFile().mkdirs();

		bitmap = captureWindow(activity);
		saveBitmap(bitmap, file);
		return bitmap;
	}

	private static Bitmap saveBitmap(Bitmap bitmap, File file) {
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(file);
			if (fout != null) {
				// PNG is lossless, so the quality value 30 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 30, fout);
			}
		} catch (FileNotFoundException e) {
			Log.e("ScreenShot", e.getMessage(), e);
		} finally {
			if (fout != null) {
				try {
					// Flush and close sit in finally so the stream is closed even when compress
					// fails after the file was opened.
					fout.flush();
					fout.close();
				} catch (IOException e) {
					Log.e("ScreenShot", e.getMessage(), e);
				}
			}
		}
		return bitmap;
	}
}
