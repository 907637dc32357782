/*
 * Background job that compresses an image file into the target path and then sends it as a chat
 * image message. doInBackground returns null on success or an error text on failure. onPostExecute
 * hides the progress shown in onPreExecute, then either builds and appends the message and hands
 * it to uploadFile, or shows the error as a toast.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.model.MessageType;
import com.alravia.ezoutdoor.net.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class FileUploadTask extends AsyncTask<Void, Integer, String> {
	final ChatActivity activity;

	private final String filePath;
	private final String remoteUrl;
	private final boolean deleteAfter;

	FileUploadTask(ChatActivity activity, String filePath, String toFile, boolean deleteAfter) {
		this.activity = activity;
		this.filePath = filePath;
		this.remoteUrl = toFile;
		this.deleteAfter = deleteAfter;
	}

	@Override
	protected String doInBackground(Void[] params) {
		String ret = null;
		try {
			CommonUtils.compressImageFile(this.filePath, this.remoteUrl, 100);
			// The source is removed only after compression succeeded, because an exception skips
			// this step.
			if (deleteAfter) {
				CommonUtils.deleteIfExists(filePath);
			}
		} catch (Exception e) {
			// Any exception becomes the returned error text: the failure prefix plus the exception
			// message.
			ret = this.activity.getString(R.string.send_message_failed) + e.getMessage();
			Log.e(ChatActivity.TAG, e.getMessage(), e);
		}
		return ret;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		this.activity.dismissProgress();
		if ((result == null) || (result == "")) {
			ChatMessage message = new ChatMessage();
			message.setCreateTime(System.currentTimeMillis());
			message.setRequestUserId(this.activity.app.currentUser.id);
			message.setContentType("2");
			message.setProcessStatus(1);
			// The url is the compressed file's path, which is also passed to uploadFile as the
			// send path.
			message.setUrl(this.remoteUrl);

			message.setMessageType(MessageType.PRIVATE_CHAT);
			List<Integer> toUsers = new ArrayList<Integer>();
			toUsers.add(this.activity.userId);
			message.setTargerUserList(toUsers);
			message.setToUser(this.activity.userId);

			this.activity.appendMessage(message);
			this.activity.uploadFile(message, this.remoteUrl);
		} else {
			this.activity.showToastMessage(result);
		}
	}

	@Override
	protected void onPreExecute() {
		this.activity.showProgress(this.activity.getString(R.string.in_upload));
		super.onPreExecute();
	}

}
