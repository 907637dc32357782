/*
 * Builds the app's storage folder paths under the external storage root, each ending in a
 * separator, and creates the main folders on demand. The constants are fixed when the class loads,
 * and createDirs does nothing unless external storage is mounted.
 */
package com.alravia.ezoutdoor.account;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePaths {
	/**
	 * Each deeper constant appends named folders to a shallower one, e.g. IMAGE_SUB_DIR ends in
	 * alravia/ezoutdoor/image/image/.
	 */
	public static final String ALRAVIA_DIR = Environment.getExternalStorageDirectory() + File.separator + "alravia"
			+ File.separator;
	public static final String APP_DIR = ALRAVIA_DIR + "ezoutdoor" + File.separator;
	public static final String IMAGE_DIR = APP_DIR + "image" + File.separator;
	public static final String IMAGE_SUB_DIR = IMAGE_DIR + "image" + File.separator;
	public static final String CRASH_DIR = APP_DIR + "crash" + File.separator;
	public static final String WELCOME_DIR = IMAGE_DIR + "welcome" + File.separator;
	public static final String VOICE_RECORDER_DIR = APP_DIR + "voiceRecorder" + File.separator;
	public static final String CELEBRATE_IMAGE_DIR = IMAGE_DIR + "celebrate" + File.separator + "image"
			+ File.separator;
	public static final String CELEBRATE_IMAGE_XHDPI_DIR = IMAGE_DIR + "celebrate" + File.separator + "image"
			+ File.separator + "xhdpi" + File.separator;
	public static final String CELEBRATE_AUDIO_DIR = IMAGE_DIR + "celebrate" + File.separator + "audio" + File.separator;

	Context context;

	public StoragePaths(Context context) {
		this.context = context;
	}

	/**
	 * WELCOME_DIR, the celebrate folders and the user and event folders used by PhotoCropper are
	 * not created by this method.
	 */
	public void createDirs() {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			// mkdir creates only the last folder, so parents are made before children; reordering
			// these steps would make deeper mkdir calls fail.
			File dir = new File(ALRAVIA_DIR);
			if (!dir.exists())
				dir.mkdir();

			dir = new File(APP_DIR);
			if (!dir.exists())
				dir.mkdir();

			dir = new File(IMAGE_DIR);
			if (!dir.exists())
				dir.mkdir();

			dir = new File(IMAGE_SUB_DIR);
			if (!dir.exists()) {
				dir.mkdir();
			}

			dir = new File(CRASH_DIR);
			if (!dir.exists()) {
				dir.mkdir();
			}

			dir = new File(VOICE_RECORDER_DIR);
			if (!dir.exists()) {
				dir.mkdir();
			}
		}
	}

}
