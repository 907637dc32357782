package com.alravia.ezoutdoor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the send button while the chat input holds text and the extra button while it is empty.
 */
class ChatInputWatcher implements TextWatcher {
	final ChatActivity activity;

	ChatInputWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)) {
			this.activity.extraButton.setVisibility(View.GONE);
			this.activity.sendButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.extraButton.setVisibility(View.VISIBLE);
			this.activity.sendButton.setVisibility(View.GONE);
		}
	}
}
