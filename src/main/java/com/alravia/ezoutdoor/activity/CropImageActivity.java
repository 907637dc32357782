/*
 * Loads the chosen picture downscaled, gives it to both the crop view and a PhotoCropper, and
 * routes the rotate, save and cancel buttons through that cropper. A failed save keeps the screen
 * open; cancel and an unreadable picture finish with no result set.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.PhotoCropper;
import com.alravia.ezoutdoor.view.CropImageView;

/**
 * Crops (and rotates) the picture at the "path" extra. "type" is the PhotoCropper mode (0 user
 * avatar, 1 event logo, 2 event photo) and "id" names the file; the saved file's path comes back
 * in the "path" extra.
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
	View progressView;
	Handler handler;
	private PhotoCropper cropper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar);
		progressView = findViewById(R.id.crop_progress);
		// Created before the cropper, which is given this handler.
		handler = new CropHandler(this);
		CropImageView cropView = (CropImageView) findViewById(R.id.crop_image);
		findViewById(R.id.crop_rotate_left).setOnClickListener(this);
		findViewById(R.id.crop_rotate_right).setOnClickListener(this);
		findViewById(R.id.crop_save).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		Object id = extras.get("id");
		// Any Number extra, Integer or Long, is accepted; an absent or other id becomes 0.
		cropper = new PhotoCropper(this, cropView, handler, extras.getInt("type"),
				id instanceof Number ? ((Number) id).intValue() : 0);
		Bitmap bitmap = decode(extras.getString("path"));
		// A missing or undecodable file gives null, so the screen closes before the views get
		// anything.
		if (bitmap == null) {
			showToast(R.string.picture_can_not_get);
			finish();
			return;
		}
		cropView.replaceImage(bitmap, true);
		cropper.setBitmap(bitmap);
	}

	// decodes the file scaled down to at most 1024 pixels on its longer side
	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the size into outWidth and outHeight.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Integer division doubles the factor until the longer side fits: for 3000x2000, 3000/1
		// and 3000/2 exceed 1024, 3000/4 = 750 does not, so inSampleSize is 4.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_rotate_left:
			cropper.rotateBitmap(-90F);
			break;
		case R.id.crop_rotate_right:
			cropper.rotateBitmap(90F);
			break;
		case R.id.crop_save:
			String path = cropper.saveBitmap(cropper.getCroppedBitmap());
			// A null path leaves the activity open so the user can try again.
			if (path == null) {
				showToast(R.string.picture_can_not_get);
				break;
			}
			setResult(RESULT_OK, new Intent().putExtra("path", path));
			finish();
			break;
		case R.id.crop_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
