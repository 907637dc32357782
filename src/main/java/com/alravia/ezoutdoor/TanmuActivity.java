/*
 * Abstract activity that floats chat messages as bubbles over contentLayout. onCreate registers a
 * receiver for the message broadcast and starts a thread running TanmuQueueRunner over the two
 * queues. createTanmuView builds a bubble from a TanmuBean: own messages are right-aligned with
 * the user's cached round avatar, others left-aligned with the sender's avatar. Each bubble is
 * added with an upward slide whose listeners are handed a fade. Subclasses must assign
 * contentLayout before any bubble is created. The receiver is unregistered in onDestroy.
 */
package com.alravia.ezoutdoor;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.model.MessageType;
import com.alravia.ezoutdoor.model.TanmuBean;
import com.alravia.ezoutdoor.view.CacheView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class TanmuActivity extends BaseActivity {
	private DisplayMetrics metrics = new DisplayMetrics();
	private int topOffset, bottomOffset;
	protected RelativeLayout contentLayout;
	private TanmuActivity$TanmuMessageReceiver messageReceiver;
	private List<TextView> tanmuViews = new ArrayList<TextView>();
	/**
	 * Holds at most 100 items; further offers are dropped.
	 */
	LinkedBlockingQueue<TanmuBean> otherMessageQueue = new LinkedBlockingQueue<TanmuBean>(100);
	/**
	 * Holds at most 10 of the user's own messages.
	 */
	LinkedBlockingQueue<TanmuBean> myMessageQueue = new LinkedBlockingQueue<TanmuBean>(10);
	private Drawable myAvatar, defaultAvatar;
	Handler handler = new TanmuHandler(this);
	static final String TAG = TanmuActivity.class.getName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Bubbles slide from 10% to 70% of the screen height above their bottom-aligned place. For
		// example, a 1920 px screen gives topOffset 192 and bottomOffset 1344.
		topOffset = (int) (metrics.heightPixels * 0.1);
		bottomOffset = (int) (metrics.heightPixels * 0.7);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alravia.ezoutdoor.receiver.MESSAGE_02_RECEIVER");
		messageReceiver = new TanmuActivity$TanmuMessageReceiver(this);
		registerReceiver(messageReceiver, intentFilter);
		startQueueListener();
		defaultAvatar = getResources().getDrawable(R.drawable.ic_user);
		String myAvatarPath = StoragePaths.IMAGE_DIR + "user" + app.currentUser.id + ".jpg";
		File avatarFile = new File(myAvatarPath);
		// An own-avatar file that fails to decode is deleted and myAvatar stays null, so the
		// default icon is used.
		if (avatarFile.exists()) {
			Bitmap roundBitmap = BitmapFactory.decodeFile(myAvatarPath);
			if (roundBitmap != null) {
				roundBitmap = CommonUtils.toCircleBitmap(roundBitmap, 44, 44);
				myAvatar = new BitmapDrawable(getResources(), roundBitmap);
			} else {
				avatarFile.delete();
			}
		}
	}
	
	private void startQueueListener() {
		new Thread(new TanmuQueueRunner(this), "startQueueListener thread").start();
	}
	
	AnimationSet createTanmuView(TanmuBean message) {
		TextView tanmu = new TextView(this);
		tanmu.setTextSize(15);
		tanmu.setGravity(Gravity.CENTER_VERTICAL);
		tanmu.setPadding(10, 5, 10, 5);
		tanmu.setTextColor(Color.BLACK);
		tanmu.setText(message.getContent());
		// Long messages wrap at 80% of the screen width.
		tanmu.setMaxWidth((int)(metrics.widthPixels * 0.8));
		tanmu.setCompoundDrawablePadding(5);
		LayoutParams tanmuLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tanmuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (message.isMy()) {
			tanmu.setBackgroundResource(R.drawable.chat_from_bg);
			tanmuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			if (myAvatar != null) {
				// setCompoundDrawables draws nothing unless the drawable's bounds are set, hence
				// the explicit setBounds.
				myAvatar.setBounds(0, 0, myAvatar.getMinimumWidth(), myAvatar.getMinimumHeight());
				tanmu.setCompoundDrawables(null, null, myAvatar, null);
			} else {
				defaultAvatar.setBounds(0, 0, defaultAvatar.getMinimumWidth(), defaultAvatar.getMinimumHeight());
				tanmu.setCompoundDrawables(null, null, defaultAvatar, null);
			}
		} else {
			// A CacheView that is never added to the layout loads the sender's avatar at 44x44.
			// Its drawable at that moment is copied into the bubble's left side.
			String avatarUrl = ImageUrls.getUserIconUrl(message.getRequestUserId());
			CacheView avatarImg = new CacheView(this);
			avatarImg.setImageFromUrlResized(avatarUrl, 44, 44,
					R.drawable.ic_user);
			tanmu.setBackgroundResource(R.drawable.chat_to_bg);
			tanmuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			Drawable avatarDrawable = avatarImg.getDrawable();
			avatarDrawable.setBounds(0, 0, avatarDrawable.getMinimumWidth(), avatarDrawable.getMinimumHeight());
			tanmu.setCompoundDrawables(avatarDrawable, null, null, null);
		}
		tanmu.setLayoutParams(tanmuLayoutParams);
		return addTanmuView(tanmu);
	}
	
	private AnimationSet addTanmuView(TextView tanmu) {
		// Visible height of the content area minus its top padding.
		int contentHeight = contentLayout.getBottom()
				- contentLayout.getTop()
				- contentLayout.getPaddingTop();
		Animation alpha = new AlphaAnimation(0.8f, 0.0f);
		Animation translate = new TranslateAnimation(0.0f, 0.0f, -topOffset,
				-bottomOffset);
		AnimationSet animationSet = new AnimationSet(true);
		// The fade is not added to the set; it is handed to TanmuRepeatListener, and
		// TanmuRemoveListener is attached to it along with the view.
		animationSet.setAnimationListener(new TanmuRepeatListener(this, tanmu, alpha));
		alpha.setAnimationListener(new TanmuRemoveListener(this, tanmu));
		// Duration is (screen height + content height) / screen height × 4000 ms. For example,
		// 1920 px and 1500 px give 3420 / 1920 × 4000 = 7125 ms.
		translate.setDuration((long) (Math.abs(-metrics.heightPixels - contentHeight) * 1.0f / (metrics.heightPixels) * 4000f));
		alpha.setDuration(3000);
		animationSet.addAnimation(translate);
		// Keeps the bubble at its end position after the slide instead of snapping back.
		animationSet.setFillAfter(true);
		animationSet.setFillEnabled(true);
		tanmu.setAnimation(animationSet);
		contentLayout.addView(tanmu);
		tanmuViews.add(tanmu);
		return animationSet;
	}
	
	/**
	 * Queues the user's own bubble directly, carrying only content and the own flag, then sends
	 * the full message through sendMessage.
	 */
	protected void sendTanmu(String text, int eventId) {
		Message message = new Message();
		message.setMessageType(MessageType.TANMU);
		message.setRequestUserId(app.currentUser.id);
		message.setContent(text);
		message.setEventId(eventId);
		TanmuBean tanmuBean = new TanmuBean();
		tanmuBean.setContent(text);
		tanmuBean.setMy(true);
		myMessageQueue.offer(tanmuBean);
		sendMessage(message);
	}
	
	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
}
