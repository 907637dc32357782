/*
 * Builds the personal page: account name and avatar, entries for messages, card package and
 * profile, a login or logout button, and a notification switch. initViews decides what to show
 * from baseApplication.currentUser. An id that is null or 0 counts as logged out, which shows the
 * login layout and turns the button into a login button tagged false. onClick sends each view id
 * to an activity, to the logout confirmation dialog, or to the login screen, depending on that
 * tag. The switch state is read from baseApplication.cache before its listener is attached, and
 * onResume refreshes the name and avatar.
 */
package com.alravia.ezoutdoor.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.activity.CardPackageActivity;
import com.alravia.ezoutdoor.activity.MessageListActivity;
import com.alravia.ezoutdoor.activity.UserActivity;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.dialog.SingleInputDialog;
import com.alravia.ezoutdoor.view.CircleImageView;
import com.alravia.ezoutdoor.view.HandyTextView;

import org.kymjs.kjframe.KJBitmap;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = MineFragment.class.getName();

	private ToggleButton notificationToggle;
	private LinearLayout loginLayout;
	private LinearLayout userInfoLayout;
	private String avatarFileName;
	private LinearLayout messageLayout;
	private LinearLayout cardPackageLayout;

	private Drawable newMessageIcon;
	private Drawable readMessageIcon;
	private HandyTextView messageText;
	private HandyTextView accountText;
	private HandyTextView profileText;
	private CircleImageView avatarView;
	/**
	 * Set by showUnreadMessage and checked in onClick, so the read icon replaces the unread one
	 * only after unread messages were flagged.
	 */
	private boolean hasUnread;
	private HandyTextView logoutText;

	SingleInputDialog dialog;

	private MessageDialog session = null;

	/**
	 * Static, so every instance of this fragment shares one KJBitmap.
	 */
	private static KJBitmap bitmapLoader = new KJBitmap();

	boolean enabled;

	ApiClient appSettings = ApiClient.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.include_fragment_mine, null);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void initViews() {
		newMessageIcon = getResources().getDrawable(R.drawable.message_warn);
		readMessageIcon = getResources().getDrawable(R.drawable.message_readed);
		messageLayout = (LinearLayout) findViewById(R.id.message_linear_layout);
		cardPackageLayout = (LinearLayout) findViewById(R.id.card_package_linear_layout);
		messageText = (HandyTextView) findViewById(R.id.user_msg);
		accountText = (HandyTextView) findViewById(R.id.user_account);
		profileText = (HandyTextView) findViewById(R.id.user_profile);
		messageLayout.setOnClickListener(this);
		cardPackageLayout.setOnClickListener(this);
		profileText.setOnClickListener(this);

		loginLayout = (LinearLayout) findViewById(R.id.user_account_layout);
		userInfoLayout = (LinearLayout) findViewById(R.id.user_center);
		avatarView = (CircleImageView) findViewById(R.id.user_avatar_view);
		// An id of 0 is treated the same as no id: the login layout is shown and the profile and
		// account texts are hidden.
		if (baseApplication.currentUser.id == null
				|| baseApplication.currentUser.id.intValue() == 0) {
			loginLayout.setVisibility(View.VISIBLE);
			profileText.setVisibility(View.GONE);
			accountText.setVisibility(View.GONE);
		} else {
			userInfoLayout.setVisibility(View.VISIBLE);
			accountText.setText(UserDisplay.getCurrentUserName());
		}
		logoutText = ((HandyTextView) mView.findViewById(R.id.button_logout));
		// The tag carries the login state to onClick. It starts true, meaning the button logs out,
		// and is switched to false below when no user is logged in, so the button opens login
		// instead.
		logoutText.setTag(true);
		if (baseApplication.currentUser == null
				|| baseApplication.currentUser.id == null
				|| baseApplication.currentUser.id.intValue() == 0) {
			logoutText.setText(R.string.login_button_login);
			logoutText.setTag(false);
		}
		logoutText.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		notificationToggle = (ToggleButton) findViewById(R.id.sys_msg_switch);
		notificationToggle.getParent().requestDisallowInterceptTouchEvent(true);

		// Restored before the listener is attached, so applying the cached state does not fire
		// WeightSwitchListener.
		restoreSwitchState();

		notificationToggle
				.setOnCheckedChangeListener(new WeightSwitchListener(this));
	}

	@Override
	protected void initEvents() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void showUnreadMessage() {
		hasUnread = true;
		// setCompoundDrawables uses the drawable's own bounds, so the icon is sized to its minimum
		// width and height first.
		newMessageIcon.setBounds(0, 0, newMessageIcon.getMinimumWidth(),
				newMessageIcon.getMinimumHeight());
		messageText.setCompoundDrawables(newMessageIcon, null, null, null);
	}

	private void setSwitchChecked(boolean checked) {
		notificationToggle.setChecked(checked);
	}

	/**
	 * A package-visible wrapper, so other classes in this package can set the toggle without
	 * reaching the private setter.
	 */
	void setWeightSwitch(boolean checked) {
		setSwitchChecked(checked);
	}

	// accepts numbers strictly between 10 and 125
	boolean isValidNumber(String text) {
		// For example, "70" returns true, while "10", "125" or "200" fall through to false without
		// a toast. A non-numeric string shows a toast from a string resource and returns false. A
		// null text throws NullPointerException, which is not caught here.
		try {
			if (Double.parseDouble(text) > 10.0
					&& Double.parseDouble(text) < 125.0) {
				return true;
			}
		} catch (NumberFormatException e) {
			showCustomToast(getString(2131427655));
		}
		return false;
	}

	// the switch state is cached per user id
	private void restoreSwitchState() {
		// With no user the switch is forced off. With a user but no cached entry (for user 42 the
		// key is "42_switch"), the toggle keeps its current state. Otherwise the cached text is
		// parsed, and anything other than "true", ignoring case, reads as false.
		if (baseApplication.currentUser == null
				|| baseApplication.currentUser.id == null) {
			setSwitchChecked(false);
		} else {
			String status = baseApplication.cache
					.getAsString(baseApplication.currentUser.id + "_switch");
			if (status != null) {
				setSwitchChecked(Boolean.parseBoolean(status));
			}
		}
	}

	private void updateUserInfo() {
		accountText.setText(UserDisplay.getCurrentUserName());

		avatarFileName = StoragePaths.IMAGE_DIR + "user"
				+ baseApplication.currentUser.id + ".jpg";

		avatarFileName = ImageUrls.getAvatarPath(baseApplication.currentUser.id);

		// Runs on every onResume, so the name and avatar follow baseApplication.currentUser each
		// time this page comes back into view.
		loadUserIcon(avatarView, baseApplication.currentUser.id,
				baseApplication.currentUser.image);
	}

	@Override
	public void onClick(View v) {
		// The profile text, account layout and avatar all open the user page.
		switch (v.getId()) {
		case R.id.user_profile:
		case R.id.user_account_layout:
		case R.id.user_avatar_view:
			startActivity(UserActivity.class);
			break;
		case R.id.message_linear_layout:
			startActivity(MessageListActivity.class);

			// The read icon takes the unread icon's size, so swapping them does not change the
			// row's layout.
			if (hasUnread) {
				readMessageIcon.setBounds(0, 0,
						newMessageIcon.getMinimumWidth(),
						newMessageIcon.getMinimumHeight());
				messageText.setCompoundDrawables(readMessageIcon, null, null,
						null);
			}
			break;
		case R.id.card_package_linear_layout:
			startActivity(CardPackageActivity.class);
			break;
		case R.id.button_logout:
			// The tag set in initViews is turned back into a boolean through its string form. True
			// asks for confirmation first, with RefreshClickListener on yes and
			// DismissDialogClickListener on no.
			if (Boolean.valueOf(logoutText.getTag().toString())) {
				showCustomDialog(getString(R.string.tips_title),
						getString(R.string.logout_tips),
						getString(R.string.yes), new RefreshClickListener(
								this), getString(R.string.no),
						new DismissDialogClickListener(this));
			} else {
				baseApplication.openLoginActivity();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each call queues a new SaveSwitchTask bound to this fragment.
	 */
	final void loadUnreadCount() {
		putAsyncTask(new SaveSwitchTask(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		updateUserInfo();
	}

	/**
	 * Each call queues a new LogoutTask bound to this fragment.
	 */
	final void loadUserInfo() {
		putAsyncTask(new LogoutTask(this));
	}

}
