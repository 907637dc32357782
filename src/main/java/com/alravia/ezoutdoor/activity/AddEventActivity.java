/*
 * Collects an event's name, description, start and end time, equipment limit, token, contact
 * number and logo, checks them and hands them to a save task. onCreate either takes an event from
 * the intent (edit mode, with the address rebuilt from the event) or builds a default one, then
 * fills the form from it. The submit button runs validateFields, which copies the time, token,
 * limit and contact inputs into the event, followed by a chain of check methods that each toast
 * their own message and stop the chain on failure. The logo is picked from the gallery or camera,
 * passed through CropImageActivity, and its path kept in imagePath and imageName; uploadLogo posts
 * such a file to the server's image compression endpoint.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.dialog.ItemChoiceListener;
import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.model.ConstantsVO;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.net.HttpRequester;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.DateTimePickerDialog;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxParams;

public class AddEventActivity extends BaseActivity implements DialogInterface.OnClickListener,
		View.OnClickListener, ItemChoiceListener {
	final static String TAG = AddEventActivity.class.getName();

	private MessageDialog pendingDialog = null;
	private List<ConstantsVO> constantsList;
	private int treasureIndex;

	private HandyTextView backView;
	private HandyTextView titleView;
	private ImageView logoImage;

	private ClearEditText nameInput;
	private EditText contentInput;
	private CacheView logoView;
	private Button submitButton;
	HandyTextView startTimeView;
	HandyTextView endTimeView;
	private ClearEditText equipLimitInput;
	private ClearEditText tokenInput;
	private ClearEditText contactInput;

	ArrayList<Treasure> treasures = new ArrayList<Treasure>();
	MessageDialog confirmDialog = null;
	/**
	 * Name of the photo file under StoragePaths.IMAGE_SUB_DIR that the camera result, request 6,
	 * reads; it starts empty.
	 */
	String cameraFileName = "";
	boolean isEditMode = false;
	String eventName;
	String eventContent;
	/**
	 * imagePath and imageName are set together by the crop result or by result 293; hasImage needs
	 * both.
	 */
	String imagePath;
	String imageName;
	Address address;

	private DateTimePickerDialog timePicker;
	/**
	 * Set by validateFields when copying the inputs throws, for example on a non-numeric equipment
	 * limit; it blocks submission even if every check passes.
	 */
	private boolean parseFailed;
	/**
	 * validateFields must run first because the limit, contact, opened and time checks read the
	 * event, not the views. The && chain stops at the first failing check, so only that check's
	 * toast shows.
	 */
	private void checkAndSubmit() {
		validateFields();
		if (!parseFailed && checkEventName() && checkEventContent() && checkEquipLimit()
				&& checkTreasures() && checkContactNumber() && checkOpened()
				&& checkStartTime() && checkEndTime()) {
			AddEventSaveTask task = new AddEventSaveTask(this);
			executeTask(task);
		}
	}

	/**
	 * This and the two helpers below treat text that is only whitespace as empty, for example
	 * three spaces.
	 */
	private boolean isEditTextEmpty(EditText editText) {
		String inputContent = editText.getText().toString().trim();
		if (inputContent == null || inputContent.length() <= 0)
			return true;
		return false;
	}

	private boolean isTextViewEmpty(HandyTextView textView) {
		String inputContent = textView.getText().toString().trim();
		if (inputContent == null || inputContent.length() <= 0)
			return true;
		return false;
	}

	private boolean isClearEditEmpty(ClearEditText editText) {
		String inputContent = editText.getText().toString().trim();
		if (inputContent == null || inputContent.length() <= 0)
			return true;
		return false;
	}

	/**
	 * Matches the whole string against either exactly 11 digits or a plus sign followed by three
	 * or more digits: 13800000000 and +4412 pass, 12345 and +12 fail.
	 */
	private boolean withTimestamp(String inputText) {
		Pattern p = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
		Matcher m = p.matcher(inputText);
		return m.matches();
	}

	private void validateFields() {
		// Reset on each call, so a failure from an earlier submit does not carry over.
		parseFailed = false;
		try {

			if (isTextViewEmpty(startTimeView)) {
				showToastMessage(getString(R.string.event_start_time_not_empty));
				// An early return leaves parseFailed false, so checkAndSubmit still runs its
				// checks against the values the event already holds.
				return;
			} else {
				String startTime = startTimeView.getText().toString();
				// The parsed value is narrowed to int before it is stored; a parse error is caught
				// at the end and sets parseFailed.
				int eventStartTime = (int) CommonUtils.parseDateMinute(startTime);
				event.setEventStartTime(eventStartTime);
			}

			if (isTextViewEmpty(endTimeView)) {
				showToastMessage(getString(R.string.event_end_time_not_empty));
				return;
			} else {
				String endTime = endTimeView.getText().toString();
				int eventEndTime = (int) CommonUtils.parseDateMinute(endTime);
				event.setEventEndTime(eventEndTime);
			}

			// This tests the limit already stored in the event, not the text typed in
			// equipLimitInput, which is stored only below; the token, limit and contact are copied
			// only when that earlier value is in range.
			if (checkEquipLimit()) {
				if (!isClearEditEmpty(tokenInput)) {
					event.setEventToken(tokenInput.getText().toString());
				} else {
					// A blank token is stored as the empty string instead of leaving the previous
					// token.
					event.setEventToken("");
				}

				if (isClearEditEmpty(equipLimitInput)) {
					showToastMessage(getString(R.string.equipment_limit_not_empty));
					return;
				} else {
					// Integer.parseInt throws NumberFormatException on text such as abc, which the
					// catch turns into parseFailed and a toast of the exception message.
					event.getEquipUseRestrict().put(
							"0",
							Integer.parseInt(equipLimitInput.getText()
									.toString()));
				}

				if (isClearEditEmpty(contactInput)) {
					showToastMessage(getString(R.string.contact_number_not_empty));
					return;
				} else {
					String contactNumberS = contactInput.getText().toString();
					// A number matching withTimestamp is stored; one that does not is still stored
					// after the toast, leaving checkContactNumber to reject it.
					if (withTimestamp(contactInput.getText().toString())) {
						if (contactNumberS.length() < 3) {
							showToastMessage(getString(R.string.timestamp_length));
						} else {
							Pattern p2 = Pattern
									.compile("(\\d{3,})|(\\+\\d{3,})");
							if (p2.matcher(contactNumberS).matches())
								event.setContactNumber(contactInput.getText()
										.toString());
						}

					} else {
						showToastMessage(getString(R.string.timestamp_length));
						event.setContactNumber(contactNumberS);
					}
				}
			}

		} catch (Exception e) {
			parseFailed = true;
			showToastMessage(e.getMessage());
		}

	}

	final int findTreasureTypeId() {
		// Returns the id of the constant whose value equals the literal below; with no list loaded
		// or no match it returns 15.
		if (constantsList != null) {
			for (ConstantsVO constantsVO : constantsList) {
				if (constantsVO.constantsValue.equals("寻宝")) {
					return constantsVO.constantsId;
				}
			}
		}
		return 15;
	}

	final boolean hasImage() {
		// A logo counts as chosen only when both its path and its name are known.
		return imagePath != null && imageName != null;
	}

	/**
	 * Posts the file at logoPath/logoName as multipart data with module, size, width and height
	 * fields; id goes in as text, so a null id is sent as null. AddEventSubmitCallback receives
	 * the response.
	 */
	final void uploadLogo(String logoPath, String logoName, final Integer id) {
		showProgress(getString(R.string.uploading));

		String url = ServerApi.compressImageUrl;

		AjaxParams params = new AjaxParams();

		File file = new File(logoPath, logoName);
		try {
			params.put("file", file);
			params.put("fileName", "logo");
			params.put("module", "event");
			params.put("contents", id + "");
			params.put("size", "200x135");
			params.put("w", "200");
			params.put("h", "135");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			dismissProgress();
			showToastMessage(getString(R.string.msg_picture_not_found));
			finishActivity();
			return;
		}
		ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
		ServerApi.http.post(url, params, new AddEventSubmitCallback(this));
	}

	private void tryDownloadUpdate() {
		// Defaults for a new event: it starts now, ends at CommonUtils.getDayEndSeconds, uses the
		// logged-in user's mobile as contact, limit 3 under key 0 and opened set to 1;
		// downloadWelcomeImage then fills the form from these.
		event = new Event();
		event.setEventStartTime((int) CommonUtils.getNowTimestamp());
		event.setEventEndTime(CommonUtils.getDayEndSeconds());
		event.setContactNumber(app.currentUser.mobile);
		event.getEquipUseRestrict().put("0", 3);
		event.setEventOpened(1);
	}

	private void initHeader() {
		backView = (HandyTextView) findViewById(R.id.ht_header_back);
		titleView = (HandyTextView) findViewById(R.id.ht_header_title);
		logoImage = (ImageView) findViewById(R.id.iv_header_right);

		backView.setOnClickListener(this);

		// isEditMode must already be set by onCreate, since the title is chosen only here.
		if (isEditMode) {
			titleView.setText(getString(R.string.edit_activity_modefiy));
		} else {
			titleView.setText(getString(R.string.add_event_vg_name));
		}
		logoImage.setVisibility(View.GONE);

	}

	private boolean checkEventName() {
		boolean result = true;
		// Cleared first so a failed check leaves eventName null instead of an earlier value;
		// checkEventContent does the same for eventContent.
		eventName = null;
		if (isClearEditEmpty(nameInput)) {
			showToastMessage(getString(R.string.event_name_not_empty));
			nameInput.setFocusable(true);
			result = false;
		} else {
			eventName = nameInput.getText().toString();
		}
		return result;
	}

	private boolean checkEventContent() {
		boolean result = true;
		eventContent = null;
		if (isEditTextEmpty(contentInput)) {
			showToastMessage(getString(R.string.event_content_not_empty));
			contentInput.setFocusable(true);
			result = false;
		} else {
			eventContent = contentInput.getText().toString();
		}
		return result;
	}

	/**
	 * Applies the same patterns as validateFields to the stored number and returns true only on a
	 * match, e.g. +4412 passes while 12345 fails with a toast.
	 */
	private boolean checkContactNumber() {
		boolean result = false;
		if (event.getContactNumber() == null
				|| "".equals(event.getContactNumber().trim())) {
			showToastMessage(getString(R.string.contact_number_not_empty));
		} else {
			String contactNumberS = event.getContactNumber();
			if (withTimestamp(contactNumberS)) {
				if (contactNumberS.length() < 3) {
					showToastMessage(getString(R.string.have_timestamp_length));
				} else {
					Pattern p2 = Pattern.compile("(\\d{3,})|(\\+\\d{3,})");
					if (p2.matcher(contactNumberS).matches())
						result = true;
					else
						showToastMessage(getString(R.string.timestamp_length));
				}

			} else {
				showToastMessage(getString(R.string.timestamp_length));
			}
		}
		return result;
	}

	private boolean checkStartTime() {
		boolean result = true;
		if (event.getEventStartTime() == null
				|| event.getEventStartTime() == 0) {
			showToastMessage(getString(R.string.event_start_time_not_empty));
			result = false;
		}
		return result;
	}

	private boolean checkEndTime() {
		boolean result = false;
		// An end equal to the start passes; only a strictly earlier end is a conflict, e.g. start
		// 1000 and end 999 fails.
		if (event.getEventEndTime() == null || event.getEventEndTime() == 0) {
			showToastMessage(getString(R.string.event_end_time_not_empty));
		} else if (event.getEventEndTime() < event.getEventStartTime()) {
			showToastMessage(getString(R.string.time_conflict));
		} else {
			result = true;
		}
		return result;
	}

	private boolean checkOpened() {
		boolean result = true;
		if (event.getEventOpened() == null) {
			showToastMessage(getString(R.string.event_open_not_empty));
			result = false;
		}
		return result;
	}

	private boolean checkEquipLimit() {
		boolean result = false;
		// The limit must be present under key 0 and the value from getLdEquip must lie in 0 to 10
		// inclusive, so 10 passes and 11 fails; a NumberFormatException gets the same toast.
		if (event.getEquipUseRestrict().get("0") == null) {
			showToastMessage(getString(R.string.equipment_limit_not_empty));
		} else {
			try {
				int limit = event.getLdEquip();
				if (limit > 10 || limit < 0) {
					showToastMessage(getString(R.string.equipment_limit_not_empty));
				} else {
					result = true;
				}
			} catch (NumberFormatException exception) {
				showToastMessage(getString(R.string.equipment_limit_not_empty));
			}

		}
		return result;
	}

	private boolean checkTreasures() {
		boolean hasTreasure = true;
		// Edit mode skips this check, so an edited event may be saved with no treasures, while a
		// new one needs at least one.
		if (!isEditMode && (treasures == null || treasures.size() <= 0)) {
			showToastMessage(getString(R.string.treasures_shold_not_empty));
			hasTreasure = false;
		}
		return hasTreasure;
	}

	@Override
	public void onItemChosen(int position) {
	}

	protected void downloadWelcomeImage() {
		// The picker starts at the current time; onClick reuses this one dialog for both start and
		// end, swapping its listener.
		timePicker = new DateTimePickerDialog(this, System.currentTimeMillis());
		
		contactInput = (ClearEditText) findViewById(R.id.et_input_phone);
		findViewById(R.id.ll_add_event_content).requestFocus();
		nameInput = (ClearEditText) findViewById(R.id.et_input_title);
		contentInput = (EditText) findViewById(R.id.et_input_description);
		startTimeView = (HandyTextView) findViewById(R.id.ht_input_start_time);
		endTimeView = (HandyTextView) findViewById(R.id.ht_input_end_time);
		equipLimitInput = (ClearEditText) findViewById(R.id.et_input_equipment_limit);
		tokenInput = (ClearEditText) findViewById(R.id.et_input_token);
		logoView = (CacheView) findViewById(R.id.iv_input_logo);
		// In edit mode the logo loads from the event's image URL, with the add-logo drawable as
		// placeholder.
		if (isEditMode && event != null) {
			String picUrl = ImageUrls.getEventImageUrl(event.getEventId());
			logoView.setImageFromUrl(picUrl, R.drawable.icon_add_logo);
		}
		if (event.getEventId() != null) {
			nameInput.setText(event.getEventName());
			contentInput.setText(event.getEventContent());
		}
		if (event != null) {
			tokenInput.setText(event.getEventToken());
			contactInput.setText(event.getContactNumber());
			// With no limit under key 0 the field shows 0.
			if (event.getEquipUseRestrict().get("0") != null) {
				equipLimitInput.setText(""+String.valueOf(event.getEquipUseRestrict().get(
						"0")));
			} else {
				equipLimitInput.setText("0");
			}
		} else {
			contactInput.setText(app.currentUser.mobile);
		}

		if (event != null) {
			String startTime = CommonUtils.formatDateMinute(event
					.getEventStartTime());
			String endTime = CommonUtils.formatDateMinute(event
					.getEventEndTime());
			startTimeView.setText(startTime);
			endTimeView.setText(endTime);
			// Each time view also keeps its timestamp as a tag; a ParseException is only logged
			// and leaves the tags unset.
			try {
				int startTimeTag = (int) CommonUtils.parseTimestamp(startTime);
				startTimeView.setTag(startTimeTag);
				int endTimeTag = (int) CommonUtils.parseTimestamp(endTime);
				endTimeView.setTag(endTimeTag);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	protected void downloadCelebrateImages() {

		// Must run after downloadWelcomeImage, which looks up startTimeView, endTimeView and
		// logoView.
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		logoView.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.btn_add_new_virtual_guide_submit);
		if (isEditMode) {
			submitButton.setText(this.getString(R.string.v_o_done));
		}

		submitButton.setOnClickListener(this);
	}

	/**
	 * Handles the gallery, camera, crop and detail results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Gallery results are handled whenever data is present, without checking resultCode.
		case 5: // gallery
			if (data != null) { // 得到图片后，进行裁剪
				Uri uri = data.getData();
				// A URI with an authority is resolved through MediaStore's DATA column; one
				// without is taken as a plain file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					String[] proj = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(uri, proj, null,
							null, null);

					if (cursor == null) {
						showToastMessage(getString(R.string.photo_failed));
						return;
					}
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if (!cursor.moveToFirst() || columnIndex < 0) {
						cursor.close();
						showToastMessage(getString(R.string.photo_failed));
						return;
					}

					// 最后根据索引值获取图片路径
					String path = cursor.getString(columnIndex);
					cursor.close();
					Log.i(TAG, "path=" + path);

					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					// The crop id is the current time in whole seconds, e.g. 12345678 ms becomes
					// 12345.
					intent.putExtra("id", new Date().getTime() / 1000);
					intent.putExtra("type", 1);
					// Every image source hands its file to CropImageActivity under request 7,
					// whose result is handled below.
					startActivityForResult(intent, 7);
				} else {
					String path = uri.getPath();
					Log.i(TAG, "path=" + path);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("id", new Date().getTime() / 1000);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 7);
				}

			}
			break;
		case 6: // camera
			if (resultCode == RESULT_OK) {
				// Runs only when a photo was taken. The photo is read from IMAGE_SUB_DIR under
				// cameraFileName.
				File photoFile = new File(StoragePaths.IMAGE_SUB_DIR,
						cameraFileName);
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", photoFile.getAbsolutePath());
				intent.putExtra("id", new Date().getTime() / 1000);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 7);
			}

			break;
		case 7: // cropped image
			if (data != null) {
				Intent intent = data;
				final String path = intent.getStringExtra("path");
				// In edit mode the cropped bitmap is cached under the event's image URL before
				// setImageFromUrl loads that same URL.
				if (isEditMode && event != null) {
					String eventPicUrl = ImageUrls
							.getEventImageUrl(event.getEventId());
					CacheView.cacheBitmap(eventPicUrl,
							BitmapFactory.decodeFile(path));
				}
				final String picUrl = ImageUrls.getEventImageUrl(event
						.getEventId());
				logoView.setImageFromUrl(picUrl, R.drawable.icon_add_logo);

				Log.i(TAG, getString(R.string.photo_uploading) + path);
				// The file name is what follows the last slash, e.g. /sdcard/pics/crop.jpg gives
				// crop.jpg, while imagePath keeps the full path.
				String pathFileName = path.substring(path.lastIndexOf("/") + 1);

				imagePath = path;
				imageName = pathFileName;
				// When the file exists, its bitmap replaces whatever setImageFromUrl put in the
				// view.
				if (new File(path).exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					logoView.setImageBitmap(bitmap);
				}
			}
			break;
		// Result 292 replaces the treasures and address; result 293 replaces the event and the
		// chosen image.
		case 292:
			if (data != null) {
				Bundle bundle = data.getExtras();
				treasures = (ArrayList<Treasure>) bundle
						.getSerializable("treasures");
				address = (Address) bundle.getSerializable("address");
				treasureIndex = bundle.getInt("treasureIndex");
			}
			break;
		case 293:
			if (data != null) {
				Bundle bundle = data.getExtras();
				event = (Event) bundle.getSerializable("event");
				imagePath = bundle.getString("imagePath");
				imageName = bundle.getString("imageName");
			}

			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_input_logo:
			// The dialog offers gallery, camera and cancel, each handled by its own listener
			// class.
			confirmDialog = MessageDialog.create(
					this,
					getString(R.string.confirm),
					getString(R.string.info),
					getString(R.string.photo_gallery),
					new AddEventConfirmClickListener(this),
					getString(R.string.photo_camera),
					new AddEventCameraClickListener(this),
					getString(R.string.cancel),
					new AddEventDismissClickListener(this));
			confirmDialog.show();
			break;

		case R.id.ht_input_start_time:
			timePicker.setListener(new AddEventStartDateListener(this));
			timePicker.show();
			break;

		case R.id.ht_input_end_time:
			timePicker.setListener(new AddEventEndDateListener(this));
			timePicker.show();
			break;
		case R.id.et_input_token:
			tokenInput.getText().toString();
			// falls through to submit
		case R.id.btn_add_new_virtual_guide_submit:
			checkAndSubmit();
			break;

		case R.id.ht_header_back:
			finishActivity();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ensureLoggedIn runs before the layout is set.
		ensureLoggedIn(this.getClass());
		setContentView(R.layout.activity_add_big_event);

		/** treasures list **/
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; a null bundle fails here.
		treasures = (ArrayList<Treasure>) bundle.getSerializable("treasures");
		address = (Address) bundle.getSerializable("address");

		// A passed event means edit mode, and the address is rebuilt from the event's name and
		// coordinates, replacing any address in the extras.
		if (getIntent().getExtras().getSerializable("event") != null) {
			event = (Event) getIntent().getExtras().getSerializable("event");
			isEditMode = true;
			address = new Address();
			address.address = event.getAddressNameInfo();
			address.latitude = event.getLatitude();
			address.longitude = event.getLongitude();
		} else {
			tryDownloadUpdate();
		}

		// The event and isEditMode are settled before initHeader and downloadWelcomeImage read
		// them, and downloadCelebrateImages needs the views that downloadWelcomeImage looks up.
		initHeader();
		downloadWelcomeImage();
		downloadCelebrateImages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return false;
	}
}
