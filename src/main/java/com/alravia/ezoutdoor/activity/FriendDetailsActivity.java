/*
 * Shows a friend's profile from Intent extras and links to their events, a private chat and a map
 * of their location. onCreate reads the extras, binds the custom title bar and profile views,
 * fills them, and starts FriendEventsLoadTask. Tapping the mobile line fetches the location
 * through FriendDetailsLocationTask the first time; once location is set, the same tap opens the
 * map directly. The avatar comes from a local cache file when one exists, and from the server
 * otherwise.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.ILocation;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.util.ArrayList;

/************************************************************
 * 
 * 朋友详情
 * 
 ************************************************************/

public class FriendDetailsActivity extends BaseActivity implements OnClickListener {
	
	static final String TAG = FriendDetailsActivity.class.getName();
	
	private HandyTextView titleText;
	private HandyTextView idText;
	private ImageView logoImage;

	private CacheView avatarImage;
	private HandyTextView addressText;
	private HandyTextView nickText;
	private HandyTextView signatureText;
	private HandyTextView sexText;

	private HandyTextView mobileText;
	
	int friendId;
	String nick;
	private String signature;
	private int sex;
	private String mobile;
	private String image;
	
	User friend = new User();
	
	HandyTextView eventsButton;
	private Button chatButton;
	
	StringBuffer buffer;

	ArrayList<Event> eventList;

	
	Message message;
	/**
	 * Stays null until set outside this class. The tv_mobile click tests it to choose between
	 * fetching the location and opening the map.
	 */
	ILocation location = null;

	Handler handler = new FriendDetailsHandler(this);

	/**
	 * Only starts FriendDetailsLocationTask for this activity.
	 */
	private void tryDownloadUpdate() {
		
		executeTask(new FriendDetailsLocationTask(this));
	}

	/**
	 * Passes type 1, the friend's id, event id 0 and the fetched location to the map screen.
	 */
	final void openMap(){
		
		Intent intent = new Intent(getApplicationContext(), IBaiduMapActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putInt("oId", friendId);
		bundle.putInt("eventId", 0);
		bundle.putSerializable("iLocation", location);
		intent.putExtras(bundle);
		startActivity(intent);
		
		return;
	}
	
	private void initTopViews() {
		// titleText holds the back view and idText holds the title. The back view gets the click
		// listener and the logo is hidden.
		titleText = (HandyTextView) findViewById(R.id.bn_top_back);
		idText = (HandyTextView) findViewById(R.id.tv_top_title);
		logoImage = (ImageView) findViewById(R.id.iv_top_logo);

		titleText.setOnClickListener(this);
		logoImage.setVisibility(View.GONE);
	}
	
	private void loadEvents(){
		executeTask(new FriendEventsLoadTask(this));
	}

	@Override
	public void finishActivity() {
		super.finish();
	}


	protected void downloadWelcomeImage() {

		addressText = (HandyTextView) findViewById(R.id.tv_friend_nick);
		nickText = (HandyTextView) findViewById(R.id.tv_nick);
		signatureText = (HandyTextView) findViewById(R.id.tv_signature);
		sexText = (HandyTextView) findViewById(R.id.tv_sex);
		avatarImage = (CacheView) findViewById(R.id.iv_details_avatar);
		mobileText = (HandyTextView) findViewById(R.id.tv_mobile);
		eventsButton = (HandyTextView) findViewById(R.id.bn_friend_events);
		eventsButton.setOnClickListener(this);
		chatButton = (Button) findViewById(R.id.bn_private);

		// For friendId 42 this gives userImageUrl + "42/75x75/logo.jpg".
		String imageUrl = ServerApi.userImageUrl + friendId + "/" + "75x75"
				   + "/logo.jpg";
		
		// a locally cached avatar is preferred over the remote one
		String imageDir = StoragePaths.IMAGE_DIR +"user"+friendId+".jpg";
		File file_image = new File(imageDir);
		// For friendId 42 the cached file is IMAGE_DIR + "user42.jpg". If it exists, it is decoded
		// on the calling thread and no network load starts.
		if (file_image.exists()) {
			
			Bitmap bitmap = BitmapFactory.decodeFile(imageDir);
			avatarImage.setImageBitmap(bitmap);

		} else {
			avatarImage.setImageFromUrl(imageUrl,
					2130837700);
		}
		
	}



	/**
	 * Fills the views from the extras. addressText is bound to tv_friend_nick and shows the mobile
	 * value.
	 */
	protected void downloadCelebrateImages() {
		mobileText.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		this.nickText.setText(nick);
		this.signatureText.setText(signature);
		this.sexText.setText(UserDisplay.getGenderLabel(sex));
		this.addressText.setText(mobile);
		// Only nick is set on friend, so getUserDisplayName sees no other fields.
		this.friend.nick = nick;
		this.idText.setText(UserDisplay.getUserDisplayName(friend));
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bn_friend_events:
			Intent intent = new Intent(this, FriendEventActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("nick", nick);
			bundle.putInt("oId", friendId);
			intent.putExtras(bundle);
			startActivity(intent);

			break;

		case R.id.bn_private:
			Intent chatIntent = new Intent(this, ChatActivity.class);
			Bundle chatBundle = new Bundle();
			chatBundle.putString("nick", nick);
			chatBundle.putInt("oId", friendId);
			chatIntent.putExtras(chatBundle);
			startActivity(chatIntent);
			break;
		case R.id.tv_mobile:
			// Without a location the tap only starts the fetch; a later tap, after the location
			// arrives, opens the map.
			if (location == null) {
				tryDownloadUpdate();
			} else {
				openMap();
			}
			break;
		case R.id.bn_top_back:
			finishActivity();
			break;
		}

	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, and the custom title layout
		// can be applied only after setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custome_title);
		
		Bundle bundle = getIntent().getExtras();
		this.friendId = bundle.getInt("oId");
		nick = bundle.getString("nick");
		this.signature = bundle.getString("signature");
		this.sex = bundle.getInt("sex");
		this.mobile = bundle.getString("mobile");
		this.image = bundle.getString("image");
		
		initTopViews();
		downloadWelcomeImage();
		downloadCelebrateImages();
		loadEvents();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishActivity();
			break;
		default:
			break;
		}
		// Returns false for every key without calling super; back finishes through finishActivity.
		return false;
	}
}
