/*
 * Shows or hides the crop activity's progress view in response to two message codes.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CropHandler extends Handler {
	final CropImageActivity activity;

	CropHandler(CropImageActivity cropImageActivity) {
		activity = cropImageActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2000: {
			// show progress
			activity.progressView.setVisibility(View.VISIBLE);
			break;
		}
		case 2001: {
			// progress done
			activity.handler.removeMessages(2000);
			activity.progressView.setVisibility(View.INVISIBLE);
			break;
		}
		}
	}
}
