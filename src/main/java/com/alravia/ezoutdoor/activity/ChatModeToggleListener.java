/*
 * Toggles the chat input between voice recording and text typing, treating the activity's
 * isRecording flag as the current mode and flipping it at the end of each branch.
 */
package com.alravia.ezoutdoor.activity;

import android.text.TextUtils;
import android.view.View;

import com.alravia.ezoutdoor.R;

class ChatModeToggleListener implements View.OnClickListener {
	final ChatActivity activity;

	ChatModeToggleListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Leaving voice mode shows the text input bar again.
		if (this.activity.isRecording) {
			this.activity.recordText.setVisibility(View.GONE);
			this.activity.inputBar.setVisibility(View.VISIBLE);
			// Send shows only when the edit box already holds text; an empty box shows the extra
			// button instead.
			if (!TextUtils.isEmpty(this.activity.inputEdit.getText())) {
				this.activity.extraButton.setVisibility(View.GONE);
				this.activity.sendButton.setVisibility(View.VISIBLE);
			} else {
				this.activity.extraButton.setVisibility(View.VISIBLE);
				this.activity.sendButton.setVisibility(View.GONE);
			}
			this.activity.isRecording = false;
			this.activity.voiceToggle.setImageResource(R.drawable.ic_mode_init);
		} else {
			// Entering voice mode hides the keyboard, the panels and the send button, and shows
			// the record text.
			this.activity.hideKeyboard();
			this.activity.keyboardIcon.setImageResource(R.drawable.keyboard);
			this.activity.anchorView.setVisibility(View.GONE);
			this.activity.bottomPanel.setVisibility(View.GONE);
			this.activity.recordText.setVisibility(View.VISIBLE);
			this.activity.inputBar.setVisibility(View.GONE);
			this.activity.extraButton.setVisibility(View.VISIBLE);
			this.activity.sendButton.setVisibility(View.GONE);
			this.activity.voiceToggle.setImageResource(R.drawable.ic_mode_voice);
			this.activity.isRecording = true;
		}
	}
}
