/*
 * Downloads one chat attachment to a local file in the background and records the result on its
 * ChatMessage. doInBackground returns null on success or the error text on failure. onPostExecute,
 * on the UI thread, sets processStatus to 2 on failure or 0 on success, then calls
 * notifyDataSetChanged so ChatAdapter redraws the row.
 */
package com.alravia.ezoutdoor.adapter;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.model.ChatMessage;

import java.io.File;

class DownloadTask extends AsyncTask<Void, Void, String> {

	final ChatAdapter adapter;
	private final String path;
	private final File file;
	private final ChatMessage message;
	private final ChatAdapter listAdapter;

	DownloadTask(ChatAdapter boundInstance, String path, File file, ChatMessage message, ChatAdapter listAdapter) {
		super();
		adapter = boundInstance;
		this.path = path;
		this.file = file;
		this.message = message;
		this.listAdapter = listAdapter;
	}
	
	protected String download(Void... params) {
		String result = null;
		try {
			ImageUrls.downloadToFile(path, file);
		} catch (Exception e) {
			// Falls back to toString when the exception has no message, so a failure never returns
			// null, which would count as success.
			result = e.getMessage() != null ? e.getMessage() : e.toString();
			Log.e(ChatAdapter.class.getName(), e.getMessage(), e);
		}
		return result;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		// Any returned text counts as a failure and makes the row show its status label.
		if (result != null && result != ""){
			message.setProcessStatus(2);
		}else{
			message.setProcessStatus(0);			
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected String doInBackground(Void... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
