/*
 * Lets a logged-in user look up a friend by mobile number, typed in or filled from a contact
 * picked in the system contacts app, and lists matching users in userList through
 * FuzzySearchUserAdapter. createCacheDirs starts a FriendSearchTask, and withTimestamp turns a
 * LocationTrackResponse JSON string into FuzzySearchUser objects. showAddFriendDialog builds an
 * invitation, with a download link and the current user's mobile, for sharing with someone without
 * the app. onCreate must bind views before the adapter and the input listener are attached,
 * because both use fields those steps set.
 */
package com.alravia.ezoutdoor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.FuzzySearchUserAdapter;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.FuzzySearchUser;
import com.alravia.ezoutdoor.view.CommitEditText;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnFinishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener,
		OnFinishListener {
	final static String logTag = AddFriendActivity.class.getName();
	CommitEditText mobileInput;
	private String mobile;
	private Map<String, Object> paramMap = new HashMap<String, Object>();

	private TextView tipText;
	private ImageButton contactButton;
	private HandyTextView cancelText;
	private boolean active = false;

	ArrayList<FuzzySearchUser> userList = new ArrayList<FuzzySearchUser>();
	FuzzySearchUserAdapter resultAdapter;
	private ListView listView;
	String keyword;
	String searchKey;
	/**
	 * Handler passed to the result adapter along with userList.
	 */
	private Handler uiHandler = new FriendSearchHandler(this);

	/**
	 * Reads LocationTrackResponse and parses only when isSuccess is true and results is present.
	 * An array gives one user per element; a single object gives one user. Values are stored as
	 * strings through concatenation, so a numeric id 42 becomes "42". A missing id or isSuccess
	 * throws JSONException, which is logged. The method then returns whatever users were added
	 * before the failure, possibly none.
	 */
	List<FuzzySearchUser> withTimestamp(String data) {
		// parse data
		List<FuzzySearchUser> result = new ArrayList<FuzzySearchUser>();
		FuzzySearchUser loc = new FuzzySearchUser();
		try {
			JSONObject json = new JSONObject(data);
			JSONObject responseJson = (JSONObject) json
					.get("LocationTrackResponse");
			if ((Boolean) responseJson.get("isSuccess")
					& responseJson.has("results")) {
				Object subJson = responseJson.get("results");
				if (subJson instanceof JSONArray) {
					JSONArray jsons = (JSONArray) subJson;
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject jo = (JSONObject) jsons.get(i);
						FuzzySearchUser suser = new FuzzySearchUser();
						suser.id = "" + jo.get("id");
						if (jo.has("mobile")) {
							suser.mobile = "" + jo.get("mobile");
						}
						if (jo.has("nick")) {
							suser.nick = "" + jo.get("nick");
						}
						if (jo.has("signature")) {
							suser.describe = "" + jo.get("signature");
						}
						if (jo.has("username")) {
							suser.username = "" + jo.get("username");
						}
						if (jo.has("loginId")) {
							suser.loginId = "" + jo.get("loginId");
						}
						result.add(suser);
					}
					return result;

				} else if (subJson instanceof JSONObject) {
					JSONObject jo = (JSONObject) subJson;
					FuzzySearchUser suser = new FuzzySearchUser();
					suser.id = "" + jo.get("id");
					if (jo.has("mobile")) {
						suser.mobile = "" + jo.get("mobile");
					}
					if (jo.has("nick")) {
						suser.nick = "" + jo.get("nick");
					}
					if (jo.has("signature")) {
						suser.describe = "" + jo.get("signature");
					}
					if (jo.has("username")) {
						suser.username = "" + jo.get("username");
					}
					if (jo.has("loginId")) {
						suser.loginId = "" + jo.get("loginId");
					}
					result.add(suser);
				}
			}
		} catch (JSONException e) {
			android.util.Log.e(logTag, e.getMessage(), e);
		}

		return result;
	}

	Handler callbackHandler = new FriendResultHandler(this);

	/**
	 * buddyList appends a comma that the substring then drops, so "Ann" gives friendList "Ann".
	 */
	final void showAddFriendDialog(final String friendName) {
		StringBuilder addfriendStr = new StringBuilder(
				getString(R.string.addfriend));
		StringBuilder buddyList = new StringBuilder();
		buddyList.append(friendName).append(",");
		addfriendStr.append("\n").append(friendName);
		addfriendStr.append("\n").append(getString(R.string.noinstalledApp));
		String friendList = buddyList.toString().substring(
				0,
				buddyList.toString().length() - 1);
		StringBuilder msgBody = new StringBuilder(getString(R.string.invite))
				.append("\n")

				.append(ServerApi.ossPathUrl).append(ServerApi.apkFileName)
				.append("\r").append(getString(R.string.addmobile_comments));

		// The message ends with the share text, the current user's mobile, and the invite line
		// with the apk URL from ServerApi.
		addfriendStr.append("\n")
				.append(getString(R.string.addmobile_share_content))
				.append(app.currentUser.mobile).append(msgBody.toString());

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				AddFriendActivity.this);
		alertBuilder.setIcon(R.drawable.exclamation);
		alertBuilder.setTitle(R.string.addMobileFriend);
		alertBuilder.setMessage(addfriendStr);
		// With cancelable off, back or an outside touch cannot close the dialog, so one of the two
		// buttons must be pressed.
		alertBuilder.setCancelable(false);
		alertBuilder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The button labelled share hands the friend list and the full message to
		// ShareClickListener.
		alertBuilder.setNegativeButton(R.string.share,
				new ShareClickListener(AddFriendActivity.this, friendList,
						addfriendStr));
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, and setFeatureInt must follow
		// it, or the custom header cannot be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		ensureLoggedIn(this.getClass());
		setContentView(R.layout.add_friend_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.header_bar);

		bindViews();
		// Assigns mobileInput and listView, which setupAdapter and downloadCelebrateImages then
		// use, so this call must come first.
		downloadWelcomeImage();
		setupAdapter();

		downloadCelebrateImages();
		// When a caller passes a mobile, the input is prefilled and the list starts with that one
		// user. getInt returns 0 when "id" is absent, giving id "0".
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("mobile") != null) {
				mobile = getIntent().getExtras().getString("mobile");
				mobileInput.setText(mobile);
				FuzzySearchUser suser = new FuzzySearchUser();
				suser.nick = getIntent().getExtras().getString("nick");
				suser.describe = getIntent().getExtras().getString("describe");
				suser.id = String.valueOf(getIntent().getExtras().getInt("id"));
				userList.add(suser);
				resultAdapter.notifyDataSetChanged();
			}
		}

	}

	private void setupAdapter() {

		resultAdapter = new FuzzySearchUserAdapter(
				getApplicationContext(), userList, uiHandler);
		listView.setAdapter(resultAdapter);
	}

	private void bindViews() {
		tipText = (TextView) findViewById(R.id.left_header_title);
		cancelText = (HandyTextView) findViewById(R.id.cancel);
		contactButton = (ImageButton) findViewById(R.id.add_friend_2);
		tipText.setText(R.string.addmobile_tip);
		cancelText.setOnClickListener(this);
		contactButton.setImageResource(R.drawable.ic_addcontact);
		contactButton.setOnClickListener(this);
	}

	private void runSearch() {
		FriendSearchTask friendSearchTask = new FriendSearchTask(this);
		executeTask(friendSearchTask);
	}

	@Override
	public void createCacheDirs() {
		// Overrides the base hook so that it runs the friend search instead.
		runSearch();
	}

	protected void downloadWelcomeImage() {
		mobileInput = (CommitEditText) findViewById(R.id.firendMobile);
		listView = (ListView) findViewById(R.id.searchresultList);

	}

	protected void downloadCelebrateImages() {
		mobileInput
				.setOnCommitTextViewClickListener(AddFriendActivity.this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 291 is the request code onClick uses to open the contact picker, so this branch handles
		// the picked contact. A null intent, as from a cancelled pick, does nothing.
		case 291:
			if (data != null) {
				Uri uri = data.getData();
				// The last segment of the returned contact URI is the contact id used in both
				// queries.
				String obj = uri.getLastPathSegment();

				Cursor c = getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI,
						new String[] { ContactsContract.Contacts._ID,
								ContactsContract.Contacts.DISPLAY_NAME,
								ContactsContract.Contacts.HAS_PHONE_NUMBER },
						ContactsContract.Contacts._ID + " = ?",
						new String[] { obj },
						ContactsContract.Contacts.DISPLAY_NAME);
				if (c.moveToFirst()) {
					c.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				}
				c.close();

				// Selects phone rows for that contact id and keeps only the first number.
				Cursor cursor = getContentResolver()
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + obj, null, null);

				String number = "";
				if (cursor.moveToNext()) {
					number = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				}
				cursor.close();
				// Spaces are stripped, so "138 0013 8000" becomes "13800138000". A contact with no
				// phone leaves number empty, which clears the input.
				String phoneStr = number.replaceAll(" ", "");
				mobileInput.setText(phoneStr);

			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		Intent myIntent;
		switch (v.getId()) {

		case R.id.cancel:
			finish();
			break;
		case R.id.add_friend_2:
			myIntent = new Intent();
			// Opens the system contact picker; the result comes back in onActivityResult with code
			// 291.
			myIntent.setAction("android.intent.action.PICK");
			myIntent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(myIntent, 291);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		// Returns false for every key, so this method reports no key as consumed.
		return false;
	}

}
