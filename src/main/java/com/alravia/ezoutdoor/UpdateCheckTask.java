/*
 * Fetches the server's data file as a JSON array in the background. On the UI thread it then reads
 * version and media fields from the first element into the activity, starts the welcome and
 * celebration image downloads, and offers an update dialog when the server version code is above
 * the installed one. With showProgress true it shows and dismisses a progress indicator, builds
 * the dialog with the activity, and reports when the app is already current. Without it, the
 * dialog uses the application context as a system alert window.
 */
package com.alravia.ezoutdoor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.net.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckTask extends AsyncTask<Void, Void, String> {
	private final boolean showProgress;
	final BaseActivity activity;

	UpdateCheckTask(BaseActivity activity, boolean showProgress) {
		this.activity = activity;
		this.showProgress = showProgress;
	}

	protected String doInBackground(Void... voids) {
		String errm = null;
		try {
			String url = ServerApi.ossPathUrl + ServerApi.dataFileName;
			String dataJson = activity.apiConfig.requester.get(url);
			// The parsed array is stored on the activity for onPostExecute to read on the UI
			// thread.
			activity.jsonArray = new JSONArray(dataJson);
		} catch (ApiException ure) {
			// Network failures and parse failures produce the same localized message.
			errm = "无法连接到服务器,检查更新失败";
			Log.e(BaseActivity.TAG, ure.getMessage(), ure);
		} catch (JSONException je) {
			errm = "无法连接到服务器,检查更新失败";
			Log.e(BaseActivity.TAG, je.getMessage(), je);
		}
		return errm;
	}

	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		if (showProgress) {
			activity.dismissProgress();
		}

		// A non-null result means failure, so only a toast is shown, with no downloads and no
		// dialog.
		if (s != null && s != "") {
			activity.showToastMessage(s);
		} else {

			// An empty array skips field parsing and leaves counter and the other activity fields
			// unchanged, but the downloads and the version comparison still run.
			if (activity.jsonArray.length() > 0) {
				try {
					JSONObject json = activity.jsonArray.getJSONObject(0);
					activity.counter = Integer.parseInt(json.getString("verCode"));
					activity.tempName = json.getString("verName");
					if(json.has("welcomeFile")){
						activity.welcomeImage = json.getString("welcomeFile");
					}
					if(json.has("celebrateImageFile")){
						activity.celebrateImage = json.getString("celebrateImageFile");
					}
					if(json.has("celebrateAudioFile")){
						activity.celebrateThumb = json.getString("celebrateAudioFile");
					}
					if(json.has("content")){
						activity.tempPath = json.getString("content");
					}

				} catch (Exception ex) {
					// A missing or non-numeric verCode sets counter to -1 and returns, skipping
					// the downloads and the dialog. Fields set before the failure keep their new
					// values.
					activity.counter = -1;
					activity.tempName = "";
					return;
				}
			}

			activity.downloadWelcomeImage();
			activity.downloadCelebrateImages();

			int vCode = CommonUtils.getVersionCode(activity.app);
			String vName = CommonUtils.getVersionName(activity.app);

			// For example, server verCode 12 against installed 11 shows the dialog, 11 or lower
			// does not, and counter -1 never does.
			if (activity.counter > vCode) {
				//显示一个消息提示框
				Context context = activity.getApplicationContext();
				// A foreground check builds the dialog with the activity context. The background
				// check uses the application context and a TYPE_SYSTEM_ALERT window instead.
				if(showProgress){
					context = activity;
				}
				// The activity listens to both buttons and tells them apart by MessageDialog's
				// which values: 0 for the positive button and 1 for the negative.
				activity.updateConfirmDialog = MessageDialog.showDialog(context, "版本检查", "当前版本" + vName + ",发现新版本" + activity.tempName + "，请选择是否需要更新\n更新内容：" + activity.tempPath, "不更新", activity, "更新", activity);
				if(!showProgress){
					activity.updateConfirmDialog.getWindow().setType(
							(android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
				}
				activity.updateConfirmDialog.show();
			}else{
				if(showProgress){
					activity.showToastMessage("当前版本" + vName + ",恭喜你，你的版本已经是最新的了");
				}
			}
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgress) {
			activity.showProgress("请稍等，正在查看是否有最新版...");
		}
	}
}
