/*
 * Runs a one-to-one chat with the user whose id and nickname arrive in the intent extras or in
 * saved state. onCreate restores those values, optionally makes the window translucent, binds the
 * title and controls and registers a ChatMessageReceiver for incoming messages. It then loads
 * stored history, which also creates chatAdapter over the shared messages list. Outgoing text is
 * appended locally and then sent through SendMessageTask; pictures go through FileUploadTask, and
 * uploadFile posts a file to ServerApi.chatUploadUrl with an UploadCallback. Voice recording
 * starts in withTimestamp and ends in stopVoice, which cancels both scheduled runnables.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.adapter.ChatAdapter;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.model.MessageType;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.net.AudioRecorder;
import com.alravia.ezoutdoor.net.HttpRequester;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.view.FaceRelativeLayout;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class ChatActivity extends BaseActivity implements OnClickListener {
	static final String TAG = ChatActivity.class.getName();
	
	private HandyTextView backButton;
	private HandyTextView titleView;
	private ImageView rightIcon;
	
	Button sendButton;
	Button extraButton;
	
	private ListView messageList;
	/**
	 * The other party's id: it filters incoming broadcasts, scopes the history query and is the
	 * only target of sent text.
	 */
	int userId; // 用户ID
	private String nickname;
	EditText inputEdit;
	ChatAdapter chatAdapter;
	RelativeLayout inputBar;
	TextView recordText;
	TextView statusText;
	
	LinearLayout leftLayout;
	LinearLayout middleLayout;
	LinearLayout rightLayout;
	
	AudioRecorder audioRecorder;
	
	ImageView voiceToggle;
	private ImageView volumeIcon;
	View recordView;
	
	String pendingUrl;
	
	long startTime;
	long endTime;
	
	private ChatMessageReceiver receiver;
	
	View anchorView;
	ImageView keyboardIcon;
	LinearLayout bottomPanel;
	private ImageView photoButton;
	private ImageView cameraButton;
	
	private boolean isTransparent;  // 是否透明
	
	/**
	 * chatAdapter is built over this same list, so adding here and notifying is enough to show a
	 * message.
	 */
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();
	
	boolean isSending = false;
	boolean isRecording = false;
	
	Handler handler = new Handler();
	
	private User chatUser = new User();
	
	private Runnable stopRecordTask = new ChatRefreshRunnable(this);
	
	Runnable refreshTask = new ChatAmplitudeRunnable(this);
	
	/**
	 * The amplitude is truncated, not rounded, so 7.9 becomes 7 and shows level 7; 0 and 1 share
	 * level 1, and any value of 14 or more, or below 0, falls to level 14.
	 */
	void updateVolumeIcon(double amplitude) {
		int amp = (int) amplitude;
		switch(amp) {
			case 0:
			case 1:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level1);
				break;
			case 2:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level2);
				break;
			case 3:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level3);
				break;
			case 4:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level4);
				break;
			case 5:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level5);
				break;
			case 6:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level6);
				break;
			case 7:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level7);
				break;
			case 8:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level8);
				break;
			case 9:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level9);
				break;
			case 10:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level10);
				break;
			case 11:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level11);
				break;
			case 12:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level12);
				break;
			case 13:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level13);
				break;
			default:
				volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level14);
				break;
		}
	}

	void appendMessage(ChatMessage message) {
		messages.add(message);
		// chatAdapter is created in loadHistory, so this needs loadHistory to have run; the
		// selection then jumps to the newest row.
		messageList.setAdapter(chatAdapter);
		chatAdapter.notifyDataSetChanged();
		messageList.setSelection(messageList.getCount() - 1);
	}
	
	void uploadFile(final ChatMessage message, final String filePath) {
		String uploadUrl = ServerApi.chatUploadUrl;
		AjaxParams params = new AjaxParams();
		String picPath = message.getUrl();
		File file = new File(picPath);
		// An explicit filePath wins; otherwise the file at message.getUrl() is sent, and both
		// paths are handed to the callback.
		File fileToSend = filePath != null ? new File(filePath) : file;
		try {
			params.put("file", fileToSend);
			/**验证令牌*/
			params.put("token", app.currentUser.token);
			/**验证用户*/
			params.put("userId", String.valueOf(app.currentUser.id));
			
		} catch (FileNotFoundException e) {
			// A missing file marks the message with process status 2 and returns before any
			// request is made.
			e.printStackTrace();
			showToastMessage(getString(R.string.msg_picture_not_found));
			message.setProcessStatus(2);
			chatAdapter.notifyDataSetChanged();
			return;
		}
		
		ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
		
		ServerApi.http.post(uploadUrl, params, new UploadCallback(this, message, picPath, filePath) );
	}
	
	private void sendPicture(String filePath, boolean shoudDelete) {
		
		// The remote name uses the current time in milliseconds; for example, a clock of 12345
		// gives IMAGE_SUB_DIR plus "12345.jpg".
		String ossFilePath = StoragePaths.IMAGE_SUB_DIR + (System.currentTimeMillis() + ".jpg");
		
		executeTask(new FileUploadTask(this, filePath, ossFilePath, shoudDelete));
	}

	final void sendMessage(ChatMessage message, String filePath) {
		executeTask(new SendMessageTask(this, message, filePath));
	}
	
	private void markRead(Integer userId) {
		// Status 0 marks an unread message from userId; each one found is set to 1 and saved row
		// by row.
		List<ChatMessage> unreadedMessages = db.findAllByWhere(ChatMessage.class, "requestUserId=" + userId + " and status=0");
		if(unreadedMessages != null && unreadedMessages.size() > 0) {
			for(int i = 0; i < unreadedMessages.size(); i++) {
				ChatMessage m = unreadedMessages.get(i);
				m.setStatus(1);
				db.update(m);
			}
		}
	}
	
	void withTimestamp(String filePath) {
		audioRecorder.startRecording(filePath);
		// refreshTask first runs 300 ms after recording starts.
		handler.postDelayed(refreshTask, 300);
	}
	
	/**
	 * 初始化标题栏
	 */
	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.title_back_image0);
		titleView = (HandyTextView) findViewById(R.id.title_main_text);
		rightIcon = (ImageView) findViewById(R.id.title_setting_icon);
		
		backButton.setOnClickListener(this);
		rightIcon.setVisibility(View.GONE);
		// nickname must already be set, which onCreate does before calling this.
		chatUser.nick = nickname;
		titleView.setText(UserDisplay.getUserDisplayName(chatUser));
	}
	
	final void stopVoice() {
		// Both runnables are removed before stopping so neither runs again after the recorder
		// stops.
		handler.removeCallbacks(stopRecordTask);
		handler.removeCallbacks(refreshTask);
		audioRecorder.stopRecording();
		volumeIcon.setImageResource(R.drawable.feedback_tip_voice_level1);
	}
	
	private void sendText() {
		String str = inputEdit.getText().toString();
		// Empty input sends nothing; any non-empty text, even only spaces, becomes a message.
		if(str.length() > 0) {
			ChatMessage msg = new ChatMessage();
			List<Integer> targetUserList = new ArrayList<Integer>();
			targetUserList.add(userId);
			msg.setRequestUserId(app.currentUser.id);
			msg.setContentType("1");
			msg.setContent(str);
			msg.setTargerUserList(targetUserList);
			msg.setToUser(userId);
			msg.setCreateTime(System.currentTimeMillis());
			// The message is shown with process status 1 before the network send starts, so it
			// appears at once.
			msg.setProcessStatus(1);
			msg.setMessageType(MessageType.PRIVATE_CHAT);
			appendMessage(msg);
			
			sendMessage(msg, null);
		}
	}
	
	public void loadHistory(Integer userId) {
		
		// Selects both directions of the conversation ordered by id, so index 0 is the oldest row.
		List<ChatMessage> historyMessages = db.findAllByWhere(ChatMessage.class, "requestUserId=" + userId + " or toUser=" + userId, "id");
		
		if(historyMessages != null) {
			messages.addAll(historyMessages);
			markRead(userId);
			
			int count = historyMessages.size();
			// Only one row is deleted per load, and only from the database: with 205 stored, one
			// goes and 204 remain, while all 205 still show on screen.
			if(count > 200) {
				/**超过200条时删除最早的一条聊天记录*/
				db.deleteById(ChatMessage.class, historyMessages.get(0).getId());
			}
		}
		
		DisplayMetrics d = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowMgr.getDefaultDisplay().getMetrics(d);
		
		chatAdapter = new ChatAdapter(this, messages, d.widthPixels);
		messageList.setOnScrollListener(new ScrollStateListener(this));
		messageList.setAdapter(chatAdapter);
		messageList.setSelection(messageList.getCount() - 1);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// The casts unbox values and need the keys written by onSaveInstanceState; onCreate also
		// calls this directly so the fields are set before the layout is built.
		userId = (Integer) savedInstanceState.getSerializable("oId");
		nickname = (String) savedInstanceState.getSerializable("nick");
		isTransparent = (Boolean) savedInstanceState.getSerializable("closeAndTransparent");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("oId", userId);
		outState.putSerializable("nick", nickname);
		outState.putSerializable("closeAndTransparent", isTransparent);
	}

	protected void downloadWelcomeImage() {
		inputBar.requestFocus();
		
		photoButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);

		inputEdit.addTextChangedListener(new ChatInputWatcher(this));
		
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action reach the receiver, which stays registered until
		// onDestroy.
		filter.addAction("com.alravia.ezoutdoor.receiver.MESSAGE_03_RECEIVER");

		receiver = new ChatMessageReceiver(this);
		
		registerReceiver(receiver, filter);
	}
	
	/**
	 * 初始化事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/** 返回按钮 */
			case R.id.title_back_image0:
				finishActivity();
				break;			
			case R.id.photoButton:
				takePhoto();
				break;
			case R.id.cameraButton:
				pickPhoto();
				break;
			case R.id.sendButton:
				sendText();
				break;
			default:
				break;		
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		// Saved state takes priority over intent extras; with neither, userId stays 0 and nickname
		// stays null.
		if(null != savedInstanceState) {
			onRestoreInstanceState(savedInstanceState);
		} else {
			Bundle bundle = getIntent().getExtras();
			if(null != bundle) {
				isTransparent = bundle.getBoolean("closeAndTransparent");
				userId = bundle.getInt("oId");
				nickname = bundle.getString("nick");
			}
		}
		
		if(isTransparent) {
			Window win = getWindow();
			WindowManager.LayoutParams params = win.getAttributes();
			//设置flag属性
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.alpha = 0.85f;
			//设置窗口属性
			win.setAttributes(params);
		}
		
		// requestWindowFeature above must run before this call, and setFeatureInt for the custom
		// title after it.
		setContentView(R.layout.chat_main);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_main);
		/** 初始化标题栏 **/
		tryDownloadUpdate();
		
		/** 初始化控件 */
		downloadCelebrateImages();
		
		/**Register Broadcast Receiver*/
		downloadWelcomeImage();
		
		// Runs last because it needs messageList from downloadCelebrateImages and creates the
		// adapter that appendMessage relies on.
		loadHistory(userId);
	}

	public void downloadCelebrateImages() {
		
		messageList = (ListView) findViewById(R.id.messageList);
		sendButton = (Button)findViewById(R.id.sendButton);
		extraButton = (Button)findViewById(R.id.extraButton);
		recordText = (TextView)findViewById(R.id.recordText);
		statusText = (TextView)findViewById(R.id.statusText);
		
		inputBar = (RelativeLayout) findViewById(R.id.inputBar);
		sendButton.setOnClickListener(this);
		
		inputEdit = (EditText) findViewById(R.id.msgInput);
		
		voiceToggle = (ImageView) findViewById(R.id.voiceToggle);
		
		keyboardIcon = (ImageView) findViewById(R.id.keyboardIcon);
		
		bottomPanel = (LinearLayout) findViewById(R.id.bottomPanel);
		anchorView = findViewById(R.id.anchorView);
		
		photoButton = (ImageView) findViewById(R.id.photoButton);
		cameraButton = (ImageView) findViewById(R.id.cameraButton);
		
		volumeIcon = (ImageView) findViewById(R.id.volumeIcon);
		
		recordView = findViewById(R.id.recordView);
		
		middleLayout = (LinearLayout) findViewById(R.id.middleLayout);
		leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		
		audioRecorder = new AudioRecorder();
		
		voiceToggle.setOnClickListener(new ChatModeToggleListener(this));

		recordText.setOnTouchListener(new ChatVoiceTouchListener(this));
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
				final FaceRelativeLayout fl = (FaceRelativeLayout) findViewById(R.id.faceRelativeLayout);
				// Back first closes an open face panel and consumes the key; only when no panel
				// was open does it close the chat and return false.
				if (fl.hideFacePanel()) {
					ret = true;
				}
			
			if(!ret) {
				finishActivity();
			}
		}

		return ret;
	}
	
	/**
	 * Calls Activity.finish directly instead of the base class's finishActivity.
	 */
	@Override
	public void finishActivity() {
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			if (data != null) {
				Uri uri = data.getData();
				// Only URIs with an authority are resolved to a file path through the MediaStore
				// DATA column; any other URI sends nothing.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (null == cursor) {
						showToastMessage(getString(R.string.msg_picture_not_found));
						return;
					}
					// An empty cursor, or one without the DATA column, is closed and reported as a
					// missing picture.
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						showToastMessage(getString(R.string.msg_picture_not_found));
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					sendPicture(path, false);
					break;
				}
				
			}
			break;
		case 6:
			// photoFileName comes from the base class and must name a photo saved under
			// IMAGE_SUB_DIR; unlike the gallery case, true is passed for shoudDelete.
			File file = new File(StoragePaths.IMAGE_SUB_DIR+ photoFileName);
			if (!file.exists()) {
				showToastMessage(getString(R.string.msg_photo_not_found));
				return;
			}

			sendPicture(StoragePaths.IMAGE_SUB_DIR
					+ photoFileName, true);
			break;

		default:
			break;
		}
	}

}
