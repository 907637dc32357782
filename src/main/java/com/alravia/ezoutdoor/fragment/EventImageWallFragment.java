/*
 * Shows a photo wall for one event and lets a logged-in user add or remove pictures. The list of
 * image names is fetched by a blocking GET in loadPhotos, and each name is stored in the shared
 * ImageUrls.urls with ossRootUrl in front. Paging goes through pager and the scroll view's
 * loadPage. Adding follows request codes: the chooser dialog starts the gallery (5) or the camera
 * (6), both lead to CropImageActivity (7), and its result is uploaded as multipart through
 * ServerApi.http. Deleting goes through the delete or upload dialog acting on pendingPath. A
 * DELETE_IMAGE_RECEIVER broadcast triggers a full refresh.
 */
package com.alravia.ezoutdoor.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.activity.CropImageActivity;
import com.alravia.ezoutdoor.activity.EventImageWallActivity;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Pager;
import com.alravia.ezoutdoor.net.HttpRequester;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.OnlyScrollView;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventImageWallFragment extends BaseFragment implements
		DialogInterface.OnClickListener, View.OnClickListener, 
		OnLoadListener,OnRefreshListener{
    OnlyScrollView scrollView;
	private MessageDialog chooserDialog = null;
	MessageDialog uploadDialog, deleteDialog;
	private Button pickButton;
	private Button galleryButton;
	private LinearLayout container;
	/**
	 * Name of the camera output file. It is set before the camera starts and read back in
	 * onActivityResult case 6, so it must not change in between.
	 */
	private String captureName = "";
	private String fileName;
	Pager pager;
	/**
	 * URL acted on when deleteDialog or uploadDialog is confirmed with button 1.
	 */
	String pendingPath;
	Handler handler = new ImageWallHandler(this);
	SwipeRefreshLayout refreshLayout;
	private Event event;
	private DeleteImageReceiver deleteReceiver;
	
	public EventImageWallFragment(Activity activity, Context context, Event event) {
        super(activity, context);
        this.event = event;
    }

	public EventImageWallFragment() {
	}

	public class DeleteImageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			onRefresh();
		}

	}

	/**
	 * Joins the body's lines without separators, so line breaks are dropped. Returns null when
	 * response is null or reading throws, and the reader is closed in either case.
	 */
	private String readResponse(HttpResponse response){
		String result = null;
		if (response != null) {
			HttpEntity entity = response.getEntity();

			BufferedReader reader = null;
			try {
				InputStream is = entity.getContent();
				reader = new BufferedReader(
						new InputStreamReader(is));
				// 查看返回数据实际内容
				String content = "";
				String line;
				while ((line = reader.readLine()) != null) {
					content += line;
				}
				Log.d("result", "result: " + content);
				return content;
			} catch (Exception e) {
				Log.e("EventImageWallFragment", e.getMessage());
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						Log.e("EventImageWallFragment", e.getMessage(), e);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 上传图片
	 * @param path
	 */
	private void uploadImage(String path, String fileName, Integer pid) {
		// The loading dialog is dismissed here only when the file is missing; otherwise the result
		// goes to ImageWallSubmitCallback.
		showLoadingDialog(getString(R.string.upload_running));
		// 请求路径
		String url = ServerApi.compressSameLevelUrl;
		// 参数
		AjaxParams params = new AjaxParams();
		File file = new File(path, fileName);
		try {
			// AjaxParams.put with a File throws FileNotFoundException when the file does not
			// exist, which ends the upload with a toast. The user id is read without a null check,
			// so a logged-in user is required, as onClick checks before offering the chooser.
			params.put("file", file);
			params.put("five", String.valueOf(baseApplication.currentUser.id));
			params.put("module", "event");
			params.put("contents", event.getEventId() + "");
			params.put("size", "photowall");
			params.put("w", "200");
			params.put("h", "135");
		} catch (FileNotFoundException e) {
			Log.e(getClass().getName(), e.getMessage(), e);
			dismissLoadingDialog();
			showCustomToast(getString(R.string.msg_picture_not_found));
			return;
		}
		ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
		ServerApi.http.post(url, params, new ImageWallSubmitCallback(this));
	}

	/**
	 * Sets hasMore while pages remain, e.g. page 2 of 3, and clears the flag on the last page.
	 */
	final void updatePagingState() {
		if (pager.getPageNo() < pager.getPageCount()) {
			refreshLayout.setHasMore(true);
		} else {
			refreshLayout.setHasMore(false);
		}
	}

	/**
	 * 删除图片
	 * @param url
	 */
	private void deleteImage(String url){
		putAsyncTask(new ImageWallRequestTask(this, url));
	}
	
	/**
	 * Runs a blocking HTTP GET, so it must not run on the main thread. Returns null when parsing
	 * succeeds, and the error text when the body is null or something throws.
	 */
	final String loadPhotos() {
		String errorInfo = null;

		// 请求路径
		String url = ServerApi.listFileUrl + "?module=event"+ "&size=" + "photowall_small" + "&contents=" + this.event.getEventId();
		HttpGet post = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = null;

		try {
			response = httpclient.execute(post);
			 Log.d("result", "response:\u3000" + response);
				// 得到响应信息
			String result = readResponse(response);
			 Log.d("result", "result: " + result);
			 // A body whose success is not "true" or that has no results array still returns null
			 // here, and ImageUrls.urls keeps its old entries.
			 if(result != null){
				
		         // 解析JSON
		        parseImageList(result);
			 } else {
				errorInfo = getString(R.string.publish_submit_error);
			 }
		} catch (Exception e) {
			errorInfo = getString(R.string.publish_submit_error);
			Log.e("EventImageWallFragment", e.getMessage(), e);
		} finally {
			// Shuts the client down in finally, so the connection is released whether the request
			// succeeded or threw.
			httpclient.getConnectionManager().shutdown();
		}
		return errorInfo;
	}
	
	private void sendDeleteRequest(String url) {
		showLoadingDialog(getString(R.string.deleting));
		// 请求路径
		String path = ServerApi.deleteFileUrl;
		// 参数
		AjaxParams params = new AjaxParams();
		StringBuilder sb = new StringBuilder();
		try {
			// Strips ossRootUrl to give the server a relative path. A small image also names its
			// large twin, so "e/photowall_small/a.jpg" becomes
			// "e/photowall_small/a.jpg,e/photowall/a.jpg".
			String imgPath = url.replace(ServerApi.ossRootUrl, "");
			sb.append(imgPath);
			if (imgPath.contains("photowall_small")) {
				String bigImgPath = imgPath.replace("photowall_small", "photowall");
				sb.append(",").append(bigImgPath);
			}
			params.put("f", sb.toString());
			params.put("token", baseApplication.currentUser.token);
			params.put("userId", baseApplication.currentUser.id + "");
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
		ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
		ServerApi.http.post(path, params, new ImageDeleteCallback(this, sb));
	}
	
	private void uploadSelectedImage() {
		// The folder keeps its trailing slash, so "/sd/img/a.jpg" gives "/sd/img/". The tag and
		// fileName are both set in onActivityResult case 7, which must run first.
		String path = (String) pickButton.getTag();
		String folder = path.substring(0, path.lastIndexOf("/") + 1);
		uploadImage(folder, fileName, event.getEventId());
	}
	
	
	public void loadImageList() {
		putAsyncTask(new ImageWallLoadTask(this));
	}

	public void parseImageList(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
        // Appending "" turns a JSON boolean true and a string "true" into the same text; get
        // throws JSONException when "success" is missing.
        String success = jsonObject.get("success") + "";
        JSONArray imageNameList = null;
        
		if (jsonObject != null && "true".equals(success)
				&& jsonObject.has("results")) {
			Object results = jsonObject.get("results");
			if (results instanceof JSONArray) {
				// The shared list is cleared only once a results array is present, so a failed
				// response leaves the earlier URLs in place.
				ImageUrls.urls.clear();
				imageNameList = (JSONArray) results;
				for (int i = 0; i < imageNameList.length(); i++) {
					ImageUrls.urls.add(ServerApi.ossRootUrl + imageNameList.get(i));
				}
			}
		}

	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initViews() {
		scrollView = (OnlyScrollView) findViewById(R.id.scrollView);
		scrollView.setParentViewHandler(handler);
		container = (LinearLayout) findViewById(R.id.imageContainer);
		pickButton = (Button) findViewById(R.id.pickButton);
		galleryButton = (Button) findViewById(R.id.gallery);
		
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.image_wall_swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.a(android.R.color.holo_blue_bright, android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setMode(RefreshMode.BOTH);
		pickButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		// A fresh Pager is created before the first list request, because onLoad and
		// updatePagingState read it.
		pager = new Pager();
		loadImageList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri;
		File file;
		Intent intent;

		switch (requestCode) {
		case 5:
			if (data != null) {
				uri = data.getData();
				// A URI with an empty authority is skipped without any message; otherwise the file
				// path is read from the media DATA column.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = mContext.getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						showCustomToast(getString(R.string.picture_cannot_used));
						return;
					}
					if (!cursor.moveToFirst()) {
						cursor.close();
						showCustomToast(getString(R.string.picture_cannot_used));
						return;
					}
					// The path is read before the cursor is closed, and the crop result comes back
					// as request 7.
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); 
					cursor.close();				
					intent = new Intent(getActivity(), CropImageActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("id", event.getEventId());
					intent.putExtra("type", 2);
					startActivityForResult(intent, 7);
				}
			}
			break;
		case 6:
			// Only a successful capture continues; the photo is found again by captureName in
			// IMAGE_SUB_DIR.
			if (resultCode != Activity.RESULT_OK)
				break;
			file = new File(StoragePaths.IMAGE_SUB_DIR, captureName);
			intent = new Intent(getActivity(), CropImageActivity.class);
			intent.putExtra("path", file.getAbsolutePath());
			intent.putExtra("id", event.getEventId());
			intent.putExtra("type", 2);
			startActivityForResult(intent, 7);
			break;
		case 7:
			if (data != null) {
				String path = data.getStringExtra("path");
				Log.i("EventImageWallFragment", getString(R.string.returned_path) + path);
				pickButton.setTag(path);
				// Everything after the last slash becomes fileName, and the full path is stored as
				// pickButton's tag for uploadSelectedImage.
				fileName = path.substring(path.lastIndexOf("/") + 1);
				uploadSelectedImage();
			}
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = null;
		boolean capturePossible;

		if (dialog == chooserDialog) {
			switch (which) {
			// which 0 opens the gallery picker (request 5) and 1 the camera (request 6).
			case 0:
				intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 5);
				break;
			case 1:
				capturePossible = Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
				// The camera starts only when external storage is mounted; otherwise the tap does
				// nothing but close the dialog.
				if (capturePossible) {
					try {
						captureName = "";
						// Names the capture after the current time in milliseconds plus ".jpg", so
						// each capture gets its own file.
						captureName = new StringBuilder()
								.append(new Date().getTime()).append(".jpg")
								.toString();
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Uri outUri = Uri.fromFile(new File(
								StoragePaths.IMAGE_SUB_DIR, captureName));
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
						startActivityForResult(intent, 6);
					} catch (ActivityNotFoundException e) {
						showCustomToast(getString(R.string.without_camera));
					}
				}
				break;
			}
		} else if (dialog == deleteDialog) {
			// The delete dialog queues an async task, while the upload dialog posts the delete
			// request directly.
			switch (which) {
			case 1:
				deleteImage(pendingPath);
				break;
			}
		} else if (dialog == uploadDialog) {
			switch (which) {
			case 1:
				sendDeleteRequest(pendingPath);
				break;
			}
		}
		// Every dialog is dismissed whichever button was pressed, including unmatched values of
		// which.
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery:
			// Opens the full gallery activity for the same event, passed under the key "event".
			Intent intent = new Intent(getActivity(), EventImageWallActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("event", event);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.pickButton:
			// Choosing an image needs a logged-in user; a null user or a null or 0 id goes to login.
			if(baseApplication.currentUser == null || baseApplication.currentUser.id == null || baseApplication.currentUser.id == 0){
        		baseApplication.openLoginActivity();
        	} else{
        		chooserDialog = MessageDialog.showDialog(mContext,
    					getString(R.string.upload_image_dialog_title), getString(R.string.capture_photo),
    					getString(R.string.local_photo), this, getString(R.string.upload_image_dialog_message),
    					this);
    			chooserDialog.show();
        	}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_image_wall, null);
		if (savedInstanceState!= null) {
            event = (Event) savedInstanceState.getSerializable("event");
        }

		IntentFilter deleteFilter = new IntentFilter();
		deleteFilter
				.addAction("com.alravia.ezoutdoor.receiver.DELETE_IMAGE_RECEIVER");
		// Unregisters any earlier receiver first, so re-creating the view does not leave two
		// registered; onDestroy unregisters the last one.
		if (deleteReceiver != null)
			getActivity().unregisterReceiver(deleteReceiver);
		deleteReceiver = new DeleteImageReceiver();
		getActivity().registerReceiver(deleteReceiver, deleteFilter);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (deleteReceiver != null)
			getActivity().unregisterReceiver(deleteReceiver);
		super.onDestroy();
	}

	@Override
	public void onLoad() {
		// Advances the page and then passes the previous number to the scroll view, so moving from
		// page 1 to 2 loads index 1. The indicator is cleared and hasMore is recomputed
		// afterwards.
		pager.setPageNo(pager.getPageNo() + 1);

		scrollView.loadPage(pager.getPageNo() - 1);

		refreshLayout.setLoading(false);
		updatePagingState();
	}

	@Override
	public void onRefresh() {
		showAD();
		// Resets the pager and refetches the whole list; unlike onLoad, this does not clear the
		// refreshing indicator.
		pager.init();
		loadImageList();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("event", event);
	}
	
}
