/*
 * Handles press-to-talk in recording mode. A press starts a recording file named from the start
 * time, and moving above the view's top edge switches the hint to cancel. Lifting either discards
 * the file or, if it lasted at least one second, sends it as a private chat message through
 * appendMessage and uploadFile. Two posted runnables finish the hint UI after 300 and 500 ms.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.model.MessageType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ChatVoiceTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	ChatVoiceTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		// Outside recording mode ret stays false, so the touch is not consumed.
		if (this.activity.isRecording) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.e(ChatActivity.TAG, "1");

				if (!Environment.getExternalStorageDirectory().exists()) {
					this.activity.showToastMessage("发送语音需要sdcard支持！");
					return ret;
				} else {
					this.activity.statusText.setText(this.activity.getString(R.string.voice_touch_hint));
					this.activity.statusText.setBackgroundColor(0);
					this.activity.recordView.setVisibility(View.VISIBLE);
					this.activity.leftLayout.setVisibility(View.VISIBLE);
					this.activity.middleLayout.setVisibility(View.GONE);
					this.activity.rightLayout.setVisibility(View.GONE);

					this.activity.handler.postDelayed(new VoiceRecordHintRunnable(this), 300);

					// startTime names the file and is later compared with endTime; for example, a
					// start of 1000000 ms gives 1000000.amr.
					this.activity.startTime = System.currentTimeMillis();
					this.activity.pendingUrl = (this.activity.startTime + ".amr");
					this.activity.withTimestamp(this.activity.pendingUrl);

					ret = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Negative Y means the finger is above the view's top edge, which is the cancel
				// gesture.
				if (event.getY() < 0.0F) {
					Log.e(ChatActivity.TAG, "2");
					this.activity.statusText.setText(this.activity.getString(R.string.cancel_voice_touch_hint));
					this.activity.statusText.setBackgroundResource(R.drawable.recording_cancel_bg);
				} else {
					Log.e(ChatActivity.TAG, "3");
					this.activity.statusText.setText(this.activity.getString(R.string.voice_touch_hint));
					this.activity.statusText.setBackgroundColor(0);
				}
				ret = true;
				break;
			case MotionEvent.ACTION_UP:
				if (event.getY() < 0.0F) {
					Log.e(ChatActivity.TAG, "4");
					this.activity.recordView.setVisibility(View.GONE);
					this.activity.stopVoice();

					// Deletes the cancelled recording, looked up by the same name that was made on
					// press.
					File tmpFile = new File(StoragePaths.VOICE_RECORDER_DIR + this.activity.pendingUrl);
					if (tmpFile.exists()) {
						tmpFile.delete();
					}
				} else {
					Log.e(ChatActivity.TAG, "5");
					this.activity.middleLayout.setVisibility(View.GONE);
					this.activity.stopVoice();

					this.activity.endTime = System.currentTimeMillis();
					// Whole seconds, truncated: 1999 ms gives 1 and is sent, while 999 ms gives 0
					// and is too short.
					int duration = (int) ((this.activity.endTime - this.activity.startTime) / 1000L);
					if (duration < 1) {
						// isSending keeps the pending hint runnable from showing the middle layout
						// over the too-short notice.
						this.activity.isSending = true;
						this.activity.leftLayout.setVisibility(View.GONE);
						this.activity.middleLayout.setVisibility(View.GONE);
						this.activity.rightLayout.setVisibility(View.VISIBLE);

						this.activity.handler.postDelayed(new VoiceRecordCancelRunnable(this), 500);
						// too short: the touch is not consumed
						break;
					} else {
						ChatMessage message = new ChatMessage();
						message.setCreateTime(System.currentTimeMillis());
						message.setRequestUserId(this.activity.app.currentUser.id);
						message.setContentType("3");
						message.setContent(String.valueOf(duration));
						// Status starts at 1; the send task later sets 0 on success or 2 on
						// failure.
						message.setProcessStatus(1);

						message.setUrl(StoragePaths.VOICE_RECORDER_DIR + this.activity.pendingUrl);

						message.setMessageType(MessageType.PRIVATE_CHAT);
						List<Integer> toUsers = new ArrayList<Integer>();
						toUsers.add(this.activity.userId);
						message.setTargerUserList(toUsers);
						message.setToUser(this.activity.userId);

						this.activity.appendMessage(message);
						this.activity.uploadFile(message, null);

						this.activity.recordView.setVisibility(View.GONE);
					}
				}
				ret = true;
				break;
			// Any other action hides the recording view and stops recording without sending, and
			// returns false.
			default:
				Log.e(ChatActivity.TAG, "6");
				this.activity.recordView.setVisibility(View.GONE);
				this.activity.stopVoice();
			}
		}

		return ret;
	}
}
