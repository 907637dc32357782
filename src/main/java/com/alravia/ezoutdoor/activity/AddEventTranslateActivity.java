/*
 * Shows the treasures and address handed in by the calling screen in two swipe-menu lists, then
 * returns them together with a point to centre on. onCreate reads the caller's extras into the
 * shared treasures, addresses and flag fields before the adapters are built on them. The map
 * button calls returnResult, which packs those fields and a latitude/longitude pair into the
 * result intent and closes the screen.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class AddEventTranslateActivity extends BaseActivity implements
		View.OnClickListener {

	private HandyTextView backButton;
	private HandyTextView titleView;
	private ImageView mapButton;
	List<Treasure> treasures = new ArrayList<Treasure>();
	List<Address> addresses = new ArrayList<Address>();
	Address selectedAddress;

	// 列表
	private SwipeMenuListView treasureListView;
	private SwipeMenuListView addressListView;
	com.alravia.ezoutdoor.adapter.TreasureAdapter treasureAdapter;
	AddressAdapter addressAdapter;
	int treasureIndex = 1;
	boolean isAddressAdded = false;

	private ApiClient dataManager = ApiClient.getInstance();

	/**
	 * Scales by the display density and truncates toward zero, so 10 dp at density 1.5 gives 15
	 * pixels and 3 dp gives 4.
	 */
	private int dpToPx(int dp) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
		return (int) px;
	}

	protected void initData() {
	}

	/**
	 * Only the first entry of addresses is sent back; an empty list sends a null "address". The
	 * treasure index and isAddressAdded flag are echoed back as received so the caller can restore
	 * its state.
	 */
	void returnResult(double click_x, double click_y) {
		Bundle args = new Bundle();
		args.putSerializable("treasures", (ArrayList<Treasure>) treasures);
		if (addresses.size() != 0) {
			args.putSerializable("address", addresses.get(0));
		} else {
			args.putSerializable("address", null);
		}
		args.putBoolean("isAddressAdded", this.isAddressAdded);
		args.putInt("treasureIndex", this.treasureIndex);
		args.putDouble("click_x", click_x);
		args.putDouble("click_y", click_y);

		Intent intent = new Intent();
		intent.putExtras(args);
		setResult(0, intent);
		finishActivity();

	}

	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addevent_translate_back_button:
			finishActivity();
			break;
		case R.id.addevent_translate_map_button:
			// A passed address takes priority; without one, the app's current location from
			// BaseActivity is used instead.
			if (selectedAddress != null) {
				returnResult(selectedAddress.latitude, selectedAddress.longitude);
				
			}else{
				
				returnResult(app.location.latitude,app.location.longitude);
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addevent_translate);

		initViews();
		initData();
		initListeners();

		// Every extra is read only when "treasures" is present; otherwise the lists stay empty and
		// the flags keep their defaults of index 1 and false.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("treasures") != null) {

			treasures = (ArrayList<Treasure>) getIntent().getExtras()
					.getSerializable("treasures");
			treasureIndex = getIntent().getExtras().getInt("treasureIndex");
			selectedAddress = (Address) getIntent().getExtras()
					.getSerializable("address");
			isAddressAdded = getIntent().getExtras().getBoolean(
					"isAddressAdded");
			// The address is added even when it is null, so addresses then has one entry and
			// returnResult sends that null back.
			addresses.add(selectedAddress);
		}

		// treasure list init
		treasureListView = (SwipeMenuListView) findViewById(R.id.addevent_treasures_translate_list);

		// Built after the extras are read so the adapter wraps the caller's list rather than the
		// initial empty one.
		treasureAdapter = new com.alravia.ezoutdoor.adapter.TreasureAdapter(this, treasures);

		treasureListView.setAdapter(treasureAdapter);
		setupListView(treasureListView, false);

		// address list init
		addressListView = (SwipeMenuListView) findViewById(R.id.addevent_address_translate_list);

		addressAdapter = new AddressAdapter(this);
		addressListView.setAdapter(addressAdapter);
		setupListView(addressListView, true);

	}

	private void setupListView(SwipeMenuListView listView, boolean isAddress) {

		listView.setOnMenuCreateListener(new MenuCreator(this));

		listView.setOnMenuItemClickListener(new MenuItemClickListener(this,
				isAddress));
		listView.setOnItemClickListener(new ItemClickListener(this, isAddress));
	}

	@Override
	public void finishActivity() {
		super.finish();
	}

	private void initViews() {
		backButton = (HandyTextView) findViewById(R.id.addevent_translate_back_button);
		titleView = (HandyTextView) findViewById(R.id.addevent_translate_title_view);
		mapButton = (ImageView) findViewById(R.id.addevent_translate_map_button);

		titleView.setText(getString(R.string.addevent_baidumap_title));

		mapButton.setImageResource(R.drawable.addevent_translate_click2);

		backButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result, and false is returned for every key, so
		// none is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}

		return false;
	}

}
