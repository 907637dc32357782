/*
 * Shows the treasures and the address handed in through the launching intent, lets the user
 * correct the address text, and then either forwards everything to AddEventActivity or returns it
 * to the caller. onCreate reads the extras, snapshots each treasure's prize name into
 * originalTreasures and builds the two lists. A tap on the header back view runs
 * tryDownloadUpdate, which writes the edited address text into address and, in edit mode, queues a
 * save task for treasures whose prize name changed; setLocationResult then packs the result and
 * finishes. The submit button instead starts AddEventActivity with the same treasures, address and
 * event.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;
import java.util.List;

public class AddEditEventTranslateActivity extends BaseActivity implements
		OnClickListener {

	private ListView treasureListView;
	private ListView addressListView;
	private TreasureListAdapter treasureAdapter;
	private AddressListAdapter addressAdapter;

	private Button submitButton;
	private HandyTextView addressHeaderView;
	ArrayList<Treasure> treasures = new ArrayList<Treasure>();
	/**
	 * One Treasure per entry of treasures, in the same order, carrying only the prize name as it
	 * arrived; tryDownloadUpdate compares against it by index.
	 */
	List<Treasure> originalTreasures = new ArrayList<Treasure>();
	private Address address;
	/**
	 * Holds at most one address, the one read from the extras; its first element is what
	 * setLocationResult returns.
	 */
	List<Address> addresses = new ArrayList<Address>();
	private HandyTextView titleView;
	private ImageView clearIcon;
	/**
	 * When set, a tap on the header back view only drops focus and hides the keyboard instead of
	 * leaving.
	 */
	boolean isAddressFocused;

	private boolean isEditMode;
	private boolean isAddressAdded = false;

	/**
	 * Returns the treasures, the address and the location to the caller.
	 * 
	 * @param startX
	 *            latitude
	 * 
	 * @param startY
	 *            longitude
	 */
	private void setLocationResult(double startX, double startY) {
		// The address key is written even when addresses is empty, so the key is always present,
		// holding null in that case.
		Bundle data = new Bundle();
		data.putSerializable("treasures", treasures);
		if(addresses.size() != 0){
			data.putSerializable("address",  addresses.get(0));
		}else{
			data.putSerializable("address", null);
		}
		data.putBoolean("isAddressAdded", isAddressAdded);
		data.putDouble("click_lat", startX);
		data.putDouble("click_long", startY);

		Intent intent = new Intent();
		intent.putExtras(data);
		// onKeyDown finishes without a result, which also arrives as RESULT_CANCELED but with no
		// data, so only the non-null intent tells the two apart.
		setResult(RESULT_CANCELED, intent);
		finishActivity();
	}

	private void submitTreasureUpdate(List<Treasure> treasures, int progressId) {
		AddEditEventSaveTask task = new AddEditEventSaveTask(this, treasures,
				progressId);
		executeTask(task);
	}

	/**
	 * Binds the header title, back view and submit button and makes this activity their click
	 * listener; the right header icon is hidden but still wired.
	 */
	private void createCacheDirs() {
		addressHeaderView = (HandyTextView) findViewById(R.id.ht_header_back);
		titleView = (HandyTextView) findViewById(R.id.ht_header_title);
		clearIcon = (ImageView) findViewById(R.id.iv_header_right);
		submitButton = (Button) findViewById(R.id.btn_submit);
		clearIcon.setVisibility(View.GONE);
		addressHeaderView.setFocusable(true);

		titleView.setText(getString(R.string.location_name));
		addressHeaderView.setOnClickListener(this);

		submitButton.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
	}

	/**
	 * Returns false only when an address exists and its text field is blank, which keeps the
	 * screen open; with no address it returns true at once.
	 */
	private boolean tryDownloadUpdate() {
		if (address != null) {
			// Reads the first child row of the address list, so the list must already have laid
			// out a row when this runs.
			ClearEditText addressInput = (ClearEditText) addressListView
					.getChildAt(0).findViewById(R.id.et_user_input);
			String inputContent = addressInput.getText().toString().trim();
			if (inputContent != null && !"".equals(inputContent)) {
				if (!address.address.equals(inputContent)) {
					address.address = inputContent;
				}

				List<Treasure> treasures2save = new ArrayList<Treasure>();
				// originalTreasures was built from treasures in onCreate, so both have the same
				// length. A treasure whose prize name no longer matches its snapshot is set back
				// to the snapshot name and collected; a name changed from A to B is restored to A
				// and added to treasures2save.
				for (int i = 0; i < treasures.size(); i++) {
					Treasure newTreasure = treasures.get(i);
					if (!newTreasure.getPrizeName().equals(
							originalTreasures.get(i).getPrizeName())) {
						newTreasure.setPrizeName(originalTreasures.get(i)
								.getPrizeName());
						treasures2save.add(newTreasure);
					}
				}

				// Only edit mode sends the collected treasures to the save task; in add mode
				// nothing is submitted here.
				if (isEditMode && treasures2save.size() > 0) {
					submitTreasureUpdate(treasures2save, 0);
				}
			} else {
				showToastMessage(getString(R.string.location_hint));
				return false;
			}

		}

		return true;
	}

	@Override
	public void finishActivity() {
		super.finish();
	}

	protected void downloadWelcomeImage() {

	}

	protected void downloadCelebrateImages() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_submit:
			// Needs at least one treasure; the event extra is added only when present, and
			// AddEventActivity is started without waiting for a result, so this screen stays open.
			if (treasures != null && treasures.size() > 0) {
				Bundle data = new Bundle();
				data.putSerializable("treasures", treasures);
				data.putSerializable("address", address);
				if (event != null) {
					data.putSerializable("event", event);
				}

				Intent intent = new Intent(AddEditEventTranslateActivity.this,
						AddEventActivity.class);
				intent.putExtras(data);
				startActivity(intent);
			} else {
				showToastMessage(getString(R.string.treasures_shold_not_empty));
			}
			break;
		case R.id.ht_header_back:
			// While the address field has focus, the back tap only moves focus onto the header
			// view and hides the soft keyboard using the focused window's token.
			if(isAddressFocused){
				addressHeaderView.setFocusableInTouchMode(true);
				addressHeaderView.requestFocus();
				addressHeaderView.requestFocusFromTouch();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		       }else{
			if (tryDownloadUpdate()) {
				// Coordinates come from the passed address when there is one, otherwise from
				// app.location.
				if (address != null) {
					setLocationResult(address.latitude, address.longitude);
				} else {
					setLocationResult(app.location.latitude,
							app.location.longitude);
				}
			}
		       }
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_translate_event);

		createCacheDirs();
		downloadWelcomeImage();
		downloadCelebrateImages();

		// Extras are read only when they carry an address; otherwise treasures and addresses stay
		// empty and both list sections are hidden.
		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("address") != null) {
			treasures = (ArrayList<Treasure>) getIntent().getExtras()
					.getSerializable("treasures");
			for (Treasure treasure : treasures) {
				Treasure originalTr = new Treasure();
				originalTr.setPrizeName(treasure.getPrizeName());
				originalTreasures.add(originalTr);
			}

			address = (Address) getIntent().getExtras().getSerializable(
					"address");
			isAddressAdded = getIntent().getExtras().getBoolean(
					"isAddressAdded");
			addresses.add(address);
			event = (Event) getIntent().getExtras().getSerializable("event");
			if (event != null) {
				// An event with no id or id 0 is a new one; any other id turns on edit mode, which
				// lets tryDownloadUpdate submit changed treasures.
				if (event.getEventId() == null || event.getEventId() == 0) {// Add
																			// event
				} else {// Edit event
					isEditMode = true;
				}

			}
		}

		/** Add HeaderList layout **/
		if (treasures != null && treasures.size() > 0) {
			treasureListView = (ListView) findViewById(R.id.lv_all_treasure_find);
			treasureAdapter = new TreasureListAdapter(
					AddEditEventTranslateActivity.this);
			treasureListView.setAdapter(treasureAdapter);
		} else {
			findViewById(R.id.rl_find_treasure_item).setVisibility(View.GONE);
		}

		/** Add HeaderList layout **/
		if (addresses != null && addresses.size() > 0) {
			addressListView = (ListView) findViewById(R.id.lv_location_from_user_clicked);
			addressAdapter = new AddressListAdapter(
					AddEditEventTranslateActivity.this);
			addressListView.setAdapter(addressAdapter);
		} else {
			findViewById(R.id.rl_location_from_user_clicked).setVisibility(
					View.GONE);
		}

		// The divider is shown only when both lists are empty, as happens when the extras had no
		// address.
		if (treasures != null && treasures.size() == 0 && addresses != null
				&& addresses.size() == 0) {
			findViewById(R.id.line).setVisibility(View.VISIBLE);
		}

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
