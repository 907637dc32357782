/*
 * Background job that sends the stored request code to the manager's imageService through
 * updateMobileStatus; an ApiException is logged under this class's name and the thread then ends.
 */
package com.alravia.ezoutdoor.account;

import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;

class CropTaskRunner implements Runnable {

	final AppManager manager;
	private final int requestCode;
	
	CropTaskRunner(AppManager manager, int requestCode) {
		this.manager = manager;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		try {
			this.manager.imageService.updateMobileStatus(this.requestCode);
		} catch (ApiException e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
	}
}
