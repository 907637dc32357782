/*
 * Sends a chat message through the data cache in the background and records the outcome. On
 * success it clears the input and sets status 0; on failure it toasts the error and sets status 2.
 * Either way it refreshes the chat list, applies remoteUrl to the message when one is given, and
 * saves the message to the local database.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.ChatMessage;

class SendMessageTask extends AsyncTask<Void, Integer, String> {
	final ChatActivity activity;

	private final ChatMessage message;
	private final String remoteUrl;

	SendMessageTask(ChatActivity activity, ChatMessage message, String remoteUrl) {
		this.activity = activity;
		this.message = message;
		this.remoteUrl = remoteUrl;
	}

	@Override
	protected String doInBackground(Void[] params) {
		String ret = null;
		try {
			this.activity.dataCache.sendChatMessage(this.message);
		} catch (ApiException e) {
			ret = this.activity.getString(R.string.send_message_failed) + e.getMessage();
			Log.e(ChatActivity.TAG, e.getMessage(), e);
		}

		return ret;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if ((result == null) || (result == "")) {
			this.activity.inputEdit.setText("");
			this.message.setProcessStatus(0);
		} else {
			this.activity.showToastMessage(result);
			this.message.setProcessStatus(2);
		}
		this.activity.chatAdapter.notifyDataSetChanged();
		if (this.remoteUrl != null)
			this.message.setUrl(this.remoteUrl);
		try {
			this.activity.db.save(this.message);
		} catch (Exception e) {
			// If saving fails, the whole ChatMessage table is cleared through clearTable.
			this.activity.clearTable(ChatMessage.class);
			Log.e(ChatActivity.TAG, e.getMessage(), e);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
