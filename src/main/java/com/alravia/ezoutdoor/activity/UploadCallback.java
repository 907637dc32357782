/*
 * Handles the server reply to a chat file upload. A transport failure, or a JSON reply whose
 * success is not true, toasts the error and sets the message status to 2. A successful reply
 * stores the first url from results in the message and passes it to sendMessage with sendPath. The
 * temporary file is deleted only on transport failure.
 */
package com.alravia.ezoutdoor.activity;

import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.net.CommonUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback extends AjaxCallBack<Object> {
	final ChatActivity activity;

	private final ChatMessage message;
	private final String sendPath;
	private final String tempPath;

	UploadCallback(ChatActivity activity, ChatMessage message, String sendPath, String tempPath) {
		this.activity = activity;
		this.message = message;
		this.sendPath = sendPath;
		this.tempPath = tempPath;
	}

	@Override
	public void onFailure(Throwable t, int strMsg, String msg) {
		Log.e(ChatActivity.TAG, msg, t);
		this.activity.showToastMessage(this.activity.getString(R.string.send_message_failed) + msg);
		this.message.setProcessStatus(2);
		this.activity.chatAdapter.notifyDataSetChanged();
		CommonUtils.deleteIfExists(this.tempPath);
	}

	@Override
	public void onSuccess(Object t) {
		Log.i(ChatActivity.TAG, "upLoadUserFile success");
		// 上传成功时发送消息
		try {
			JSONObject jsonObj = new JSONObject(t.toString());
			// success is parsed from a string, so only "true" in any letter case counts as
			// success; for example, "TRUE" passes and "yes" fails.
			Boolean success = Boolean.valueOf(jsonObj.getString("success"));

			if (!success.booleanValue()) {
				String description = jsonObj.getString("messageDescript");

				this.activity.showToastMessage(this.activity.getString(R.string.send_message_failed) + description);

				this.message.setProcessStatus(2);
				this.activity.chatAdapter.notifyDataSetChanged();
			} else {
				JSONArray jsonArray = jsonObj.getJSONArray("results");
				// Only the first entry of results is used; an empty array throws JSONException and
				// lands in the failure path below.
				String responseUrl = jsonArray.get(0).toString();
				this.message.setUrl(responseUrl);

				this.activity.sendMessage(this.message, this.sendPath);
			}
		} catch (JSONException e) {
			Log.e(ChatActivity.TAG, e.getMessage(), e);
			this.activity.showToastMessage(this.activity.getString(R.string.send_message_failed) + e.getMessage());
			this.message.setProcessStatus(2);
			this.activity.chatAdapter.notifyDataSetChanged();
		}
	}
}
