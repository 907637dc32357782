/*
 * Shows a single image full screen and, when the "update" extra is true, lets the user replace it
 * with a picked or captured picture that is cropped and then uploaded. The "type" extra chooses
 * the source: 0 is a user avatar by id, 1 is an event image by id, and any other value uses the
 * "url" extra. onActivityResult chains the steps: request 5 (a picked content or file URI) and
 * request 6 (a camera file) both start CropImageActivity with request 7. The result of request 7
 * clears cached bitmaps, shows the cropped file and uploads it through createCacheDirs. Once an
 * image has been replaced, leaving the screen sets result code 291 for the caller.
 */
package com.alravia.ezoutdoor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.net.HttpRequester;
import com.alravia.ezoutdoor.view.CacheView;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

public class ImageActivity extends BaseActivity  implements View.OnClickListener {
	private static final String TAG = ImageActivity.class.getName();
	private ImageView backButton;
	private ImageView moreButton;
	
	MessageDialog optionsDialog;
	/**
	 * File name under StoragePaths.IMAGE_SUB_DIR that the camera result in request 6 opens.
	 */
	String cameraFilePath = "";

	private CacheView imageView;

	private int imageId;
	private int imageType;
	private String imageUrl;

	/**
	 * Set once a cropped image has been shown, and read on exit to decide whether to return 291.
	 */
	private boolean imageChanged = false;
	private String dirPath;
	private String fileName;
	private boolean allowUpdate = false;
	/**
	 * Uploads the file at dirPath plus fileName, so it must run only after request 7 has set both.
	 * Type 0 is sent as a 75x75 user logo and every other type as a 200x135 event logo, each keyed
	 * by imageId.
	 */
	private void createCacheDirs() {
		showProgress(getString(R.string.start_upload_image));
		String url = ServerApi.compressImageUrl;
		AjaxParams params = new AjaxParams();
		File imageFile = new File(dirPath, fileName);
		try {
			params.put("file", imageFile);
			if (imageType == 0) {
				params.put("fileName", "logo");
				params.put("module", "user");
				params.put("contents", String.valueOf(imageId));
				params.put("size", "75x75");
				params.put("w", "75");
				params.put("h", "75");
			} else {
				params.put("fileName", "logo");
				params.put("module", "event");
				params.put("contents", String.valueOf(imageId));
				params.put("size", "200x135");
				params.put("w", "200");
				params.put("h", "135");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			dismissProgress();
			showToastMessage(getString(R.string.msg_picture_not_found));
			return;
		}
		// The header is set on the shared ServerApi.http client just before posting;
		// ImageUploadCallback handles the reply.
		ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
		ServerApi.http.post(url, params, new ImageUploadCallback(this));
	}

	protected void downloadWelcomeImage() {
		backButton = (ImageView) findViewById(R.id.image_back);
		moreButton = (ImageView) findViewById(R.id.image_more);
		imageView = (CacheView) findViewById(R.id.welcome_image);
		
		
		// imageType must already be read from the extras, which onCreate does before calling this.
		if (imageType == 0) {
			ImageUrls.getUserAvatarUrl(Integer.valueOf(imageId));
			loadUserAvatar(imageView);
        } else if (imageType == 1) {
        	String url = ImageUrls.getEventImageUrl(imageId);
        	imageView.setImageFromUrl(url, R.drawable.no_header);
        } else {
        	imageView.setImageFromUrl(imageUrl, R.drawable.no_header);
        }
	}
	protected void downloadCelebrateImages() {
		backButton.setOnClickListener(this);
		
	
	// Without the update flag the more button is hidden, so the replace dialog cannot be opened.
	if (allowUpdate) {
		moreButton.setOnClickListener(this);
	} else {
		moreButton.setVisibility(View.GONE);
	}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String[] proj;
		switch (requestCode) {
		case 5:
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is resolved through the content resolver's DATA column,
				// while one without is taken as a plain file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					proj = new String[] { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri, proj,
							null, null, null);
					if (null == cursor) {
						showToastMessage(getString(R.string.picture_can_not_get));
						return;
					}
					// An empty cursor or a missing DATA column ends the flow with a toast, after
					// the cursor is closed.
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						showToastMessage(getString(R.string.picture_can_not_get));
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Log.i(TAG,  "path=" + path);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					// The id goes to the crop screen as a long, with the type beside it.
					intent.putExtra("id", (long) imageId);
					intent.putExtra("type", imageType);
					startActivityForResult(intent, 7);
				} else {
					Log.i(TAG,  "path=" + uri.getPath());
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					intent.putExtra("id", (long) imageId);
					intent.putExtra("type", imageType);
					startActivityForResult(intent, 7);
				}
			}
			break;
		case 6:
			// A cancelled camera capture stops here, so no crop is started for a file that may not
			// exist.
			if (resultCode != RESULT_OK) {
				break;
			}
			File cameraFile= new File(StoragePaths.IMAGE_SUB_DIR, cameraFilePath);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", cameraFile.getAbsolutePath());
			intent.putExtra("id", (long) imageId);
			intent.putExtra("type", imageType);
			startActivityForResult(intent, 7);
			break;
		case 7:
			if (data != null) {
				String path = data.getStringExtra("path");
				Log.i(TAG, getString(R.string.cropped_image_path) + path);
				// Both the avatar path and URL entries are dropped whatever the type, and the
				// event entry only for type 1, so later views fetch the new image.
				CacheView.removeCachedBitmap(ImageUrls.getUserAvatarPath(Integer.valueOf(imageId)),0);
				CacheView.removeCachedBitmap(ImageUrls.getUserAvatarUrl(Integer.valueOf(imageId)), 0);
				if (imageType == 1) {
					CacheView.removeCachedBitmap(ImageUrls.getEventImageUrl(imageId), 0);
				}
				// For "/sdcard/img/a.jpg" this gives dirPath "/sdcard/img/" and fileName "a.jpg",
				// which createCacheDirs joins again.
				dirPath = path.substring(0, path.lastIndexOf("/") + 1);
				fileName = path.substring(path.lastIndexOf("/") + 1);
				Bitmap bm = BitmapFactory.decodeFile(path);
				imageView.setImageBitmap(bm);
				imageChanged = true;
				createCacheDirs();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			if (imageChanged) {
				// 291 tells the caller the image was changed; without a change no result is set.
				setResult(291);
			}
			finishActivity();
			break;
		case R.id.image_more:
			optionsDialog = MessageDialog.create(ImageActivity.this, getString(R.string.choose_change_image), getString(R.string.need_open_folder),
					getString(R.string.open_folder), new ImageResetDialogListener(this), getString(R.string.open_camera),
					new CaptureImageListener(this),getString(R.string.cancel), new CancelImageDialogListener(this));
			optionsDialog.show();

			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Alpha 0.9 makes the window slightly see-through.
		lp.alpha = 0.9f;
		getWindow().setAttributes(lp);
		Bundle bundle = getIntent().getExtras();
		// The extras are read before the views are bound, because downloadWelcomeImage and
		// downloadCelebrateImages depend on type and update.
		imageId = bundle.getInt("id");
		imageType = bundle.getInt("type");
		imageUrl = bundle.getString("url","");
		allowUpdate = bundle.getBoolean("update");
		downloadWelcomeImage();
		downloadCelebrateImages();
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (imageChanged) {
				setResult(291);
			}
			finishActivity();
		}
		// Returns false for every key; back is handled by finishing the screen with the same 291
		// result as the back button.
		return false;
	};

}
