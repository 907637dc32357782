/*
 * Second step of event editing: it collects start and end times, a usage limit, a token, a contact
 * number, the open/closed state and an optional cropped image, writes them into the event field
 * and returns the event. onCreate reads the "event" and "isEventEdit" extras before building
 * views, because downloadWelcomeImage prefills the fields from event. Images arrive through
 * request 5 (a returned URI) or request 6 (a camera capture written to photoFileName). Both are
 * forwarded to CropImageActivity as request 7, whose returned path becomes imageNameView's tag and
 * text. tryDownloadUpdate validates the fields in a fixed order, stopping with a toast at the
 * first failure; on success it returns event, imagePath and imageName with result code 0.
 */
package com.alravia.ezoutdoor.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.dialog.ItemChoiceListener;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.DateTimePickerDialog;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddEventMoreActivity extends BaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener, ItemChoiceListener {
	
	private static final String TAG = AddEventMoreActivity.class.getName();
	
	private HandyTextView submitButton;
	private HandyTextView uploadButton;
	private HandyTextView openedView;
	private ClearEditText tokenInput;
	private ClearEditText useLimitInput;
	private ClearEditText contactInput;
	private ImageView photoView;
	private HandyTextView imageNameView;
	private DateTimePickerDialog dateDialog;

	HandyTextView startTimeView;
	HandyTextView endTimeView;

	/**
	 * Both dialogs are compared by identity in onClick(DialogInterface, int) to tell which one a
	 * choice came from.
	 */
	private MessageDialog openedDialog = null;
	MessageDialog photoDialog = null;
	/**
	 * When true and an event is present, a newly cropped image is also cached under that event's
	 * image URL.
	 */
	private boolean isEventEdit = false;

	/**
	 * Text made only of whitespace counts as empty because of the trim().
	 */
	private boolean isViewEmpty(HandyTextView textView) {
		String str = textView.getText().toString().trim();
		return str == null || str.length() <= 0;

	}

	private boolean isInputEmpty(ClearEditText input) {
		String str = input.getText().toString().trim();
		return str == null || str.length() <= 0;
	}
	
    /**
     * True only when the whole string is either exactly 11 digits or a plus sign followed by three
     * or more digits. For example, "12345678901" and "+861" match, while "1234" does not.
     */
    private boolean withTimestamp(String mobiles){  
    	Pattern p = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
    	Matcher m = p.matcher(mobiles);
    	return m.matches();
  }

	/**
	 * Wires the shared title bar: it sets the edit-more-info title, hooks the confirm button and
	 * hides the icon.
	 */
	private void createCacheDirs() {

		this.submitButton = (HandyTextView) findViewById(R.id.right_button);

		this.uploadButton = (HandyTextView) findViewById(R.id.Title);

		this.photoView = (ImageView) findViewById(R.id.hidden_icon);

		this.uploadButton.setText(R.string.edit_more_info);

		this.submitButton.setOnClickListener(this);


		this.photoView.setVisibility(View.GONE);

	}

	/**
	 * Checks run in this order: start time, end time, usage-limit range, token, usage-limit
	 * presence, contact number, then open state. Any exception in the try block, such as a time
	 * that cannot be parsed, is logged and shown in a toast, and nothing is returned to the
	 * caller.
	 */
	private void tryDownloadUpdate() {
		
		
		try {
			if (isViewEmpty(startTimeView)) {
				showToastMessage(getString(R.string.start_time_null));
				return;
			}

			// The displayed minute-precision string is parsed back by CommonUtils.parseDateMinute,
			// and the result is narrowed to int before it is stored.
			event.setEventStartTime((int)CommonUtils.parseDateMinute(startTimeView.getText().toString()));

			if (isViewEmpty(endTimeView)) {
				showToastMessage(getString(R.string.end_time_null));
				return;
			}
			event.setEventEndTime((int)CommonUtils.parseDateMinute(endTimeView.getText().toString()));

			if(!validateUseLimit()){
				return;
			}
			
			// An empty token is stored as "" rather than leaving the event's previous token in
			// place.
			if (!isInputEmpty(tokenInput)) {
				event.setEventToken(tokenInput.getText().toString());
			} else {
				event.setEventToken("");
			}

			
			if (isInputEmpty(useLimitInput)) {
				showToastMessage(getString(R.string.operation_limit_invalid));
				return;
			}
			// The limit is stored under key "0" of the equipment-use restriction map.
			// validateUseLimit has already confined it to 0 through 10.
			event.getEquipUseRestrict().put("0", Integer.parseInt(useLimitInput.getText().toString()));

			if (isInputEmpty(contactInput)) {
				showToastMessage(getString(R.string.contact_phone_invalid));
				return;
			}

			String mobiles = this.contactInput.getText().toString();
			
			// Any value that passes withTimestamp also satisfies the length and pattern checks
			// that follow, so the contact number is set for every value that gets this far.
			if (!withTimestamp(contactInput.getText().toString())) {
				showToastMessage(getString(R.string.mobile_number_invalid));
				return;
			}  
			
			if (mobiles.length() < 3) {
				showToastMessage(getString(R.string.mobile_number_invalid));
				return;
			}

			if (!(Pattern.compile("(\\d{3,})|(\\+\\d{3,})")).matcher(mobiles).matches()) {
			} else {
				event.setContactNumber(contactInput.getText().toString());
			}

			if (isViewEmpty(openedView)) {
				showToastMessage(getString(R.string.openclosed_blank));
				return;
			}
			
			// Each shown place that sets openedView's text also sets its tag to 0 or 1 at the same
			// time, and the tag is what gets stored.
			event.setEventOpened(Integer.parseInt(openedView.getTag().toString()));
			
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("event", event);
			// The tag holds the full cropped-file path stored by the request-7 branch of
			// onActivityResult, and the text holds just the file name.
			bundle.putString("imagePath", (String)imageNameView.getTag());
			bundle.putString("imageName", imageNameView.getText().toString());
			Intent it = new Intent();
			it.putExtras(bundle);
			setResult(0, it);
			finishActivity();
		} catch (Exception e) {
			Log.e(TAG, "submit failed", e);
			showToastMessage(getString(R.string.error_general) + e.getMessage());
			return;
		}

		finishActivity();
	}

	
	/**
	 * 验证运营人次是否有效
	 */
	private boolean validateUseLimit(){
		// Accepts whole numbers from 0 to 10 inclusive. For example, "10" passes, while "11", "-1"
		// and "abc" each show the invalid-limit toast. The value is not trimmed before parsing, so
		// " 5" fails.
		if (useLimitInput.getText().toString() == null || "".equals(useLimitInput.getText().toString().trim())) {
			showToastMessage(getString(R.string.operation_limit_invalid));
			return false;
		}

		try {
			int limt = Integer.parseInt(useLimitInput.getText().toString());
			if(limt > 10 || limt < 0){
				showToastMessage(getString(R.string.operation_limit_invalid));
				return false;
			}
			return true;
		} catch (NumberFormatException nfe) {
			showToastMessage(getString(R.string.operation_limit_invalid));
			return false;
		}
	}

	/**
	 * Item choices are ignored here.
	 */
	@Override
	public void onItemChosen(int tag) {
	}

	protected void downloadWelcomeImage() {
		// The picker starts at the current time.
		dateDialog = new DateTimePickerDialog(this, System.currentTimeMillis());
		this.contactInput = (ClearEditText) findViewById(R.id.contact_input);
		this.startTimeView = (HandyTextView) findViewById(R.id.start_date);
		this.endTimeView = (HandyTextView) findViewById(R.id.end_date);
		this.openedView = (HandyTextView) findViewById(R.id.opened);
		this.useLimitInput = (ClearEditText) findViewById(R.id.use_limit);
		this.tokenInput = (ClearEditText) findViewById(R.id.token);
		this.imageNameView = (HandyTextView)findViewById(R.id.image_name);
		
		// When editing an event, the token, contact and limit fields are prefilled, with the limit
		// defaulting to "0" when the map has no "0" key. For a new event, the contact defaults to
		// the current user's mobile number.
		if(event != null){
			tokenInput.setText(event.getEventToken());
			
			contactInput.setText(event.getContactNumber());
			
			if(event.getEquipUseRestrict().get("0") != null){
				useLimitInput.setText(""+event.getEquipUseRestrict().get("0"));
			} else {
				useLimitInput.setText("0");
			}
		} else {
			contactInput.setText(app.currentUser.mobile);
		}

		if(event != null){
			String startDateString = CommonUtils.formatDateMinute(event.getEventStartTime());
			String endDateString = CommonUtils.formatDateMinute(event.getEventEndTime());

			startTimeView.setText(startDateString);
			endTimeView.setText(endDateString);
			try {
				// Each formatted time is parsed back into an int tag. A parse failure is only
				// printed, leaving the tags unset while the text is still shown.
				startTimeView.setTag((int)CommonUtils.parseTimestamp(startDateString));
				endTimeView.setTag((int)CommonUtils.parseTimestamp(endDateString));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Only an opened value of 0 maps to the closed label; any other value is shown as
			// opened with tag 1.
			if(event.getEventOpened() == 0){
				openedView.setText(getString(R.string.eventopened0));
				openedView.setTag(0);
			} else {
				openedView.setText(getString(R.string.eventopened1));
				openedView.setTag(1);
			}
		}
	}

	/**
	 * Must run after downloadWelcomeImage, which finds the views used here.
	 */
	protected void downloadCelebrateImages() {
		this.startTimeView.setOnClickListener(this);
		this.endTimeView.setOnClickListener(this);
		this.openedView.setOnClickListener(this);
		this.imageNameView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		switch (paramInt1) {
		case 5:
			if (paramIntent != null) {
				Uri contentUri = paramIntent.getData();
				// A URI with an authority is treated as a content URI, and MediaStore's DATA
				// column is queried to get a file path. Otherwise the URI's own path is used as
				// the file path directly.
				if (!TextUtils.isEmpty(contentUri.getAuthority())) {
					Cursor cursor = getContentResolver().query(contentUri,
							new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
							null, null, null);
					if (null == cursor) {
						showToastMessage(getString(R.string.image_load_failed));
						return;
					}
					if (!cursor.moveToFirst()) {
						cursor.close();
						showToastMessage(getString(R.string.image_load_failed));
						return;
					}
					String imgPath = cursor
							.getString(cursor
									.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA));
					cursor.close();
					Log.i(TAG, "path=" + imgPath);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", imgPath);
					// The id is the current time in whole seconds; for example, 123456789 ms
					// becomes 123456.
					intent.putExtra("id", new Date().getTime() / 1000L);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 7);
				} else {
					Log.i(TAG, "path=" + contentUri.getPath());

					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", contentUri.getPath());
					intent.putExtra("id", new Date().getTime() / 1000L);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 7);
				}
			}
			
			break;
		case 6:
			// The camera result is used only on RESULT_OK. The file is found again through
			// photoFileName, which was set when the capture was launched.
			if (paramInt2 != RESULT_OK) {
				break;
			}
			File photoFile = new File(StoragePaths.IMAGE_SUB_DIR, photoFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", photoFile.getAbsolutePath());
			intent.putExtra("id", new Date().getTime() / 1000L);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 7);
			break;
		case 7:
			if (paramIntent != null) {
				String imageCachePath = paramIntent.getStringExtra("path");
				// For an existing event, the decoded crop is cached under the event's image URL.
				if(isEventEdit && event != null){
					CacheView.cacheBitmap(ImageUrls.getEventImageUrl(event.getEventId()), BitmapFactory.decodeFile(imageCachePath));
				}
				
				Log.i(TAG, this.getString(R.string.crop_image_path) + imageCachePath);
				
				imageNameView.setTag(imageCachePath);
				// Only the part after the last slash is shown, so "/a/b/c.jpg" displays as
				// "c.jpg".
				String fileName = imageCachePath.substring(imageCachePath.lastIndexOf("/") + 1);
				imageNameView.setText(fileName);
			}
			break;
		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Choice 0 means opened and stores tag 1, and choice 1 means closed and stores tag 0,
		// matching the button order given when the dialog is created in onClick(View). The dialog
		// is dismissed after either choice.
		if (dialog == openedDialog) {
			switch (which) {
			case 0:
				openedView.setText(getString(R.string.eventopened1));
				openedView.setTag(1);
				break;
			case 1:
				openedView.setText(getString(R.string.eventopened0));
				openedView.setTag(0);
				break;
			}

			dialog.dismiss();
		} else if (dialog == this.photoDialog) {
			switch (which) {
			case 0:
				pickPhoto();
				break;
			case 1:
				// The camera is launched only when external storage reports "mounted"; otherwise
				// the dialog just closes.
				if (!Environment.getExternalStorageState().equals("mounted"))
					break;
				try {
					// The name is built from the current milliseconds plus ".jpg" and kept in
					// photoFileName, so the request-6 result can find the same file.
					photoFileName = "";
					photoFileName = new StringBuilder(String.valueOf(
							String.valueOf(new Date().getTime()))).append(
							".jpg").toString();
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					Uri uri = Uri.fromFile(new File(
							StoragePaths.IMAGE_SUB_DIR, photoFileName));
					intent.putExtra("orientation", 0);
					// The "output" extra tells the camera app where to write the full-size image.
					intent.putExtra("output", uri);
					startActivityForResult(intent, 6);
				} catch (ActivityNotFoundException e) {
					showToastMessage(getString(R.string.image_store_failed));
				}
				break;
			}

			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.right_button:
			tryDownloadUpdate();
			break;
		case R.id.token:
			// The token text is read, and control then falls through to open the same image dialog
			// as the image-name view.
			String token = this.tokenInput.getText().toString();
			// falls through to the image dialog
		case R.id.image_name:
			this.photoDialog = MessageDialog.create(this,
					getString(R.string.image_capture),
					getString(R.string.image_select),
					getString(R.string.select_button),
					new CancelAndExitListener(this),
					getString(R.string.camera_capture),
					new CameraCaptureListener(this),
					getString(R.string.cancel),
					new DialogCancelListener(this));
			this.photoDialog.show();
			break;
		case R.id.start_date:
			dateDialog.setListener(new StartDateListener(this));
			dateDialog.show();
			break;
		case R.id.end_date:
			dateDialog.setListener(new EndDateListener(this));
			dateDialog.show();
			break;
		case R.id.opened:
			openedDialog = MessageDialog.create(this,
					getString(R.string.eventopened1),
					getString(R.string.openclosed_blank),
					getString(R.string.eventopened1),
					this,
					getString(R.string.eventopened0),
					this);
			openedDialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.event_more_info_layout);

		// With no extras, event and isEventEdit keep their existing values. This block must come
		// before downloadWelcomeImage, which reads event.
		if(this.getIntent().getExtras() != null){
			event = (Event)this.getIntent().getExtras().getSerializable("event");
			isEventEdit = this.getIntent().getExtras().getBoolean("isEventEdit");
		}
		
		createCacheDirs();

		downloadWelcomeImage();

		downloadCelebrateImages();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back runs the same validation and submission, then finishActivity runs whether or not
		// validation passed.
		case 4:
			tryDownloadUpdate();
			finishActivity();
			break;
		}

		return false;
	}
}
