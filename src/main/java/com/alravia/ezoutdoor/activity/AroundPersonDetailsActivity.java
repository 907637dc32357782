/*
 * Shows another user's profile: nickname, city, gender label, signature and avatar, all taken from
 * the launching intent's extras. Buttons let the viewer add the user as a friend, chat, view their
 * events or open IntelligentActivity. onCreate reads the extras, sets up the custom title and
 * binds the views, then starts background work through loadDetails. loadDetails runs
 * FriendStatusTask and AroundPersonLoadTask with executeTask. Three Handler fields and those tasks
 * are each built with this activity as their argument.
 */
package com.alravia.ezoutdoor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.ILocation;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.model.Winners;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class AroundPersonDetailsActivity extends BaseActivity implements View.OnClickListener {
	static final String TAG = AroundPersonDetailsActivity.class.getName();
	/**
	 * A single static KJBitmap loader is shared by every instance of this screen and used by
	 * loadAvatar.
	 */
	static KJBitmap bitmapLoader = new KJBitmap();
	private HandyTextView nickView;
	private HandyTextView signatureView;
	private HandyTextView genderView;
	private HandyTextView cityView;
	private CacheView avatarView;
	CacheView photoView1;
	CacheView photoView2;
	CacheView photoView3;
	CacheView photoView4;
	CacheView photoView5;
	CacheView photoView6;
	Button addFriendButton;
	private Button chatButton;
	Button confirmButton;
	int userId;
	String nick;
	private String signature;
	private int sex;
	int position;
	int state;

	private String city;

	private LinearLayout eventLayout;
	private LinearLayout intelligentLayout;

	Message message;
	ArrayList<Event> events;
	/**
	 * addFriend branches on this field: when it is non-null, no request is sent and a toast is
	 * shown instead.
	 */
	User friend;
	private boolean closeAndTransparent;
	private HandyTextView backButton;
	private HandyTextView titleView;
	private ImageView divider;
	User user = new User();
	List<Winners> winners = new ArrayList<Winners>();
	private ILocation location = null;
	MessageDialog dialog = null;
	ApiClient manager = ApiClient.getInstance();
	Handler loadHandler = new AroundPersonMessageHandler(this);
	Handler friendHandler = new AroundPersonToastHandler(this);

	@SuppressLint("HandlerLeak")
	Handler winnersHandler = new AroundPersonFinishHandler(this);

	/**
	 * Shows imageUrl in view with user_placeholder and the size arguments 0, 0. PhotoLoadCallback
	 * receives the activity, the view and originUrl.
	 */
	final void loadAvatar(CacheView view, final String imageUrl, final String originUrl) {
		bitmapLoader.display(view, imageUrl, R.drawable.user_placeholder, 0, 0,
				new PhotoLoadCallback(this, view, originUrl));
	}

	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.back_button);
		titleView = (HandyTextView) findViewById(R.id.title);
		divider = (ImageView) findViewById(R.id.divider);
		backButton.setOnClickListener(this);
		divider.setVisibility(View.GONE);
		titleView.setText(R.string.person_detail);
	}

	private void loadDetails() {
		// loadEvents starts FriendStatusTask, so the friend-status task is queued before
		// AroundPersonLoadTask.
		loadEvents();
		executeTask(new AroundPersonLoadTask(this));
	}

	private void openChat() {
		Intent intent = new Intent(this, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("nick", nick);
		bundle.putInt("oId", userId);
		// The flag is forwarded to ChatActivity. When it is set, this screen closes itself right
		// after launching the chat.
		bundle.putBoolean("closeAndTransparent", closeAndTransparent);
		intent.putExtras(bundle);
		startActivity(intent);
		if (closeAndTransparent) {
			finishActivity();
		}
	}

	private void loadEvents() {
		executeTask(new FriendStatusTask(this));
	}

	private void addFriend() {
		if (friend != null) {
			// With friend non-null, the first toast is shown when the profile's id equals the
			// current user's id, and the second toast otherwise.
			if (app.currentUser.id.equals(userId)) {
				showToastMessage("\u4e0d\u80fd\u6dfb\u52a0\u81ea\u5df1");
			} else {
				showToastMessage("\u5df2\u7ecf\u662f\u60a8\u7684\u597d\u53cb\uff0c\u8bf7\u52ff\u91cd\u590d\u6dfb\u52a0");
			}
		} else {
			// The add-friend request runs on a new plain Thread rather than through executeTask.
			new Thread(new AddFriendRequestRunnable(this)).start();
		}
	}

	private void showConfirmDialog() {
		// Cancel gets DismissDialogListener and the confirm button gets AddFriendDialogListener.
		// The dialog is kept in the field dialog.
		dialog = MessageDialog.create(this, getString(R.string.market_title), getString(R.string.confirm_remove_market),
				getString(R.string.cancel), new DismissDialogListener(this), getString(R.string.someone_conferm),
				new AddFriendDialogListener(this));
		dialog.show();
	}

	@Override
	public void finishActivity() {
		super.finish();
	}

	protected void downloadWelcomeImage() {
		nickView = (HandyTextView) findViewById(R.id.nick);
		signatureView = (HandyTextView) findViewById(R.id.signature);
		genderView = (HandyTextView) findViewById(R.id.nick_gender);
		cityView = (HandyTextView) findViewById(R.id.nick_city);
		avatarView = (CacheView) findViewById(R.id.avatar);
		eventLayout = (LinearLayout) findViewById(R.id.event_layout);
		intelligentLayout = (LinearLayout) findViewById(R.id.intelligent_layout);
		photoView1 = (CacheView) findViewById(R.id.user_photo1);
		photoView2 = (CacheView) findViewById(R.id.user_photo2);
		photoView3 = (CacheView) findViewById(R.id.user_photo3);
		photoView4 = (CacheView) findViewById(R.id.user_photo4);
		photoView5 = (CacheView) findViewById(R.id.user_photo5);
		photoView6 = (CacheView) findViewById(R.id.user_photo6);
		addFriendButton = (Button) findViewById(R.id.add_friend);
		chatButton = (Button) findViewById(R.id.contact_button);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		// Example: for userId 42, the remote URL is ServerApi.userImageUrl + "42/75x75/logo.jpg"
		// and the local path is StoragePaths.IMAGE_DIR + "user42.jpg".
		String imageUrl = ServerApi.userImageUrl + userId + "/" + "75x75"
				+ "/logo.jpg";
		String localImagePath = StoragePaths.IMAGE_DIR + "user" + userId + ".jpg";
		File file = new File(localImagePath);
		// A local copy takes priority; only when the file is missing is the URL loaded, with
		// user_placeholder shown meanwhile.
		if (file.exists()) {
			Bitmap bitmap;
			bitmap = BitmapFactory.decodeFile(localImagePath);
			avatarView.setImageBitmap(bitmap);
		} else {
			avatarView.setImageFromUrl(imageUrl, R.drawable.user_placeholder);
		}
		nickView.setText(nick);
		cityView.setText(city);
		// The sex integer from the extras is turned into display text by
		// UserDisplay.getGenderLabel.
		genderView.setText(UserDisplay.getGenderLabel(sex));
		signatureView.setText(signature);
		addFriendButton.setOnClickListener(this);
		eventLayout.setOnClickListener(this);
		intelligentLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			finishActivity();
			break;
		case R.id.intelligent_layout:
			Intent intelligentIntent = new Intent(this, IntelligentActivity.class);
			Bundle bundle = new Bundle();
			// IntelligentActivity receives the id under "userId", while the events screen below
			// receives it under "oId", which its onCreate reads as the owner id.
			bundle.putInt("userId", userId);
			bundle.putString("nick", nick);
			intelligentIntent.putExtras(bundle);
			startActivity(intelligentIntent);
			break;
		case R.id.event_layout:
			Intent intent = new Intent(this, AllMyEventActivtiy.class);
			Bundle eventsBundle = new Bundle();
			eventsBundle.putInt("oId", userId);
			eventsBundle.putString("nick", nick);
			intent.putExtras(eventsBundle);
			startActivity(intent);
			break;
		case R.id.add_friend:
			addFriend();
			break;
		case R.id.confirm_button:
			showConfirmDialog();
			break;
		case R.id.contact_button:
			openChat();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature request comes before super.onCreate and setContentView, since window
		// features must be requested before content is set; setFeatureInt then installs the title
		// layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_around_person_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_top_title_without_share);
		Intent intent = getIntent();
		// The flag defaults to false, so callers that omit it keep this screen open after starting
		// a chat.
		closeAndTransparent = intent.getBooleanExtra("closeAndTransparent", false);
		// The extras are read without a null check, so the launcher must supply a bundle. Missing
		// int keys read as 0 and missing strings as null.
		Bundle bundle = intent.getExtras();

		userId = bundle.getInt("oId");
		position = bundle.getInt("position");
		nick = bundle.getString("nick");
		city = bundle.getString("city");
		signature = bundle.getString("signature");
		sex = bundle.getInt("sex");
		tryDownloadUpdate();
		downloadWelcomeImage();
		loadDetails();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back goes through finishActivity, which calls super.finish() directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return false;
	}

}
