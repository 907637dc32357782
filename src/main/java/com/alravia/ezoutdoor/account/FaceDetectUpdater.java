/*
 * Handler-thread follow-up to FaceDetectTask that records whether more than one face was found,
 * builds the crop region, redraws the view and focuses the first crop region if one exists.
 */
package com.alravia.ezoutdoor.account;

class FaceDetectUpdater implements Runnable {
	final FaceDetectTask task;

	FaceDetectUpdater(FaceDetectTask task) {
		this.task = task;
	}

	public void run() {
		task.cropper.faceDetected = (task.faceCount > 1);
		task.createCropRegion();
		task.cropper.cropView.invalidate();
		if (task.cropper.cropView.cropRegions.size() > 0) {
			task.cropper.selectedRegion = task.cropper.cropView.cropRegions
					.get(0);
			task.cropper.selectedRegion.setFocused(true);
		}
	}
}
