/*
 * Shows an event's photo wall and lets the user add photos to it. onCreate takes the event from
 * saved state or the intent, creates a fresh Pager, sets up the title bar, then wires the add
 * button and a refresh layout that works in both directions, and starts ImageWallLoadTask through
 * createCacheDirs. fetchPhotoWall makes a blocking HTTP GET for the event's small photo list, and
 * withTimestamp rebuilds the shared ImageUrls.imageList from the reply. Adding a photo runs
 * dialog, then gallery (request 5) or camera (request 6), then CropImageActivity (request 7), then
 * uploadPhoto, whose reply goes to ImageWallResultCallback.
 */
package com.alravia.ezoutdoor.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Pager;
import com.alravia.ezoutdoor.net.HttpRequester;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.OnlyScrollView;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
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

/**
 * 图片墙
 *
 */
public class EventImageWallActivity extends BaseActivity implements DialogInterface.OnClickListener,
  View.OnClickListener, OnLoadListener, OnRefreshListener{

    /**
     * Its tag carries the cropped file path from onActivityResult to uploadSelectedPhoto.
     */
    private Button addButton;
    /**
     * Last path segment of the cropped file, set just before upload.
     */
    private String fileName;
    /**
     * Set when the camera is launched and read back when request 6 returns.
     */
    private String cameraFileName = "";
    private Event event;
    /**
     * Kept so onClick(DialogInterface) acts only on this dialog's buttons.
     */
    private MessageDialog dialog = null;
    private HandyTextView backButton,titleView;
    private ImageView shareButton;
    Pager pager;
    private SwipeRefreshLayout refreshLayout;
    OnlyScrollView scrollView;

    /**
     * Reads the whole entity body, joining lines with no separator: the lines "{\"a\":" and "1}"
     * become "{\"a\":1}". A null response returns null.
     */
    private String readResponse(HttpResponse response) {
        String res = null;
        if (response != null) {
            HttpEntity entity = response.getEntity();
            try {
                InputStream objInputStream = entity.getContent();
                BufferedReader objBuffReader = new BufferedReader(
                    new InputStreamReader(objInputStream));
                String strln, strBody = "";
                while ((strln = objBuffReader.readLine()) != null) {
                    strBody += strln;
                }
                Log.d("result", "result: " + strBody);
                return strBody;
            } catch (Exception e) {
                Log.e("EventImageWallActivity", e.getMessage());
            }
        }
        return res;
    }

    /**
     * Shows progress and builds a multipart post of the file with user id, module, event id, size
     * "photowall" and 200x135 dimensions. If the file cannot be found, it dismisses progress,
     * shows a toast and returns without posting.
     */
    private void uploadPhoto(String path, String filename, Integer eventId){
        showProgress(getString(2131427383));
        String url = ServerApi.compressSameLevelUrl;
        AjaxParams reqParams = new AjaxParams();
        File file = new File(path, filename);
        try {
            reqParams.put("file", file);
            reqParams.put("five", String.valueOf(app.currentUser.id));
            reqParams.put("module", "event");
            reqParams.put("contents", event.getEventId() + "");
            reqParams.put("size", "photowall");
            reqParams.put("w", "200");
            reqParams.put("h", "135");
        } catch (FileNotFoundException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
            dismissProgress();
            showToastMessage(getString(R.string.msg_picture_not_found));
            return;
        }

        ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
        ServerApi.http.post(url, reqParams, new ImageWallResultCallback(this));
    }

    /**
     * Title bar setup; the share button is hidden on this screen.
     */
    private void tryDownloadUpdate(){
        backButton = (HandyTextView) findViewById(R.id.backBtn);
        titleView = (HandyTextView) findViewById(R.id.center_title);
        shareButton = (ImageView) findViewById(R.id.right_btn);

        backButton.setOnClickListener(this);
        titleView.setText(2131427776);
        shareButton.setVisibility(View.GONE);
    }
	
	   /**
	    * Turns "has more" on while pages remain, and off on the last page.
	    */
	   final void updatePaging() {
		   // Page 2 of 3 leaves more to load; page 3 of 3 does not.
		   if (pager.getPageNo() < pager.getPageCount()) {
			   refreshLayout.setHasMore(true);
		   } else {
			   refreshLayout.setHasMore(false);
		   }
	   }

    /**
     * Returns null on success, or an error message if the body is null or any exception is thrown,
     * including a JSON error from withTimestamp. It blocks on the network, so Android requires it
     * to run off the main thread.
     */
    final String fetchPhotoWall() {
        String errMsg = null;
        // Event id 7 gives listFileUrl + "?module=event&size=photowall_small&contents=7".
        String wallPhotoUrl = ServerApi.listFileUrl + "?module=event&size=" + "photowall_small" + "&contents="
          + event.getEventId();

        HttpGet request = new HttpGet(wallPhotoUrl);
        // A new client is made per call and shut down in finally.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(request);
            Log.d("result", "response:　" + response);

            String result = readResponse(response);
            Log.d("result", "result: " + result);

            if (result != null) {
                withTimestamp(result);
            } else {
                errMsg = getString(2131427836);
            }
        } catch (Exception e) {
            errMsg = getString(2131427836) + e.getMessage();
            Log.e("EventImageWallActivity", e.getMessage());
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return errMsg;
    }

    /**
     * Splits the tagged path at its last "/": "/a/b/c.jpg" gives the directory "/a/b/", and
     * fileName already holds "c.jpg" from request 7.
     */
    private void uploadSelectedPhoto(){
        String filePath = (String) addButton.getTag();
        uploadPhoto(filePath.substring(0, filePath.lastIndexOf("/") + 1), fileName, event.getEventId());
    }

    /**
     * Throws JSONException if the text is not an object or has no "success" key. success is
     * compared as text, so true and "true" both pass.
     */
    public void withTimestamp(String ret) throws JSONException {
        JSONObject result = new JSONObject(ret);
        String resultVal = result.get("success") + "";

        if (result != null && "true".equals(resultVal)) {
            boolean hasObject = result.has("results");
            if (hasObject) {
                Object content = result.get("results");

                // A single object under results is ignored and leaves the list as it is.
                if (content instanceof JSONObject) {

                } else if (content instanceof JSONArray) {
                    // Cleared only when an array arrives: {"success":true,"results":["x.jpg"]}
                    // leaves one entry, ossRootUrl + "x.jpg".
                    ImageUrls.imageList.clear();
                    JSONArray array = (JSONArray) content;
                    for (int i=0; i<array.length(); i++){
                        ImageUrls.imageList.add(ServerApi.ossRootUrl + array.get(i));
                    }
                }
            }
        }
    }

    protected void downloadWelcomeImage() {
        scrollView = (OnlyScrollView) findViewById(R.id.scrollview);
        addButton = (Button) this.findViewById(R.id.gallery_add_image_btn);
        addButton.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullableScrollView1);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // 设置下拉刷新颜色
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                        android.R.color.holo_red_light);
        // BOTH enables pull-down refresh and pull-up loading, which reach onRefresh and onLoad.
        refreshLayout.setMode(RefreshMode.BOTH);

        // Starts the first load only after both listeners are set.
        createCacheDirs();
    }

    protected void downloadCelebrateImages() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request codes: 6 camera, 5 gallery, 7 crop result.
        switch (requestCode) {

            case 6:
                // The camera writes to the file given as EXTRA_OUTPUT, so the path is rebuilt from
                // cameraFileName rather than read from result.
                if (resultCode != RESULT_OK) {
                    break;
                }
                File cameraPhotoPath = new File(StoragePaths.IMAGE_SUB_DIR, cameraFileName);
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("path", cameraPhotoPath.getAbsolutePath());
                intent.putExtra("id", event.getEventId());
                intent.putExtra("type", 1);
                startActivityForResult(intent, 7);
                break;

            case 5:
                if(result != null){
                    Uri uri = result.getData();

                    // A gallery Uri with no authority is ignored without a message.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        //查询选择图片
                        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        //返回 没找到选择图片
                        if (null == cursor) {
                            showToastMessage("图片没找到");
                            return;
                        }
                        // Needs a first row and a DATA column; otherwise the cursor is closed
                        // before the toast.
                        if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
                            cursor.close();
                            showToastMessage("图片没找到");
                            return;
                        }
                        String realValidFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();

                        Intent cropIntent = new Intent(this, CropImageActivity.class);
                        cropIntent.putExtra("path", realValidFilePath);
                        cropIntent.putExtra("id", event.getEventId());
                        cropIntent.putExtra("type", 1);
                        startActivityForResult(cropIntent, 7);
                    }
                }
                break;
            case 7:
                if(result != null){
                    // fileName is set before the upload because uploadSelectedPhoto reads it along
                    // with the button tag.
                    String	filePath = result.getStringExtra("path");
                    Log.i("EventImageWallActivity", this.getString(2131427580)+filePath);
                    addButton.setTag(filePath);
                    fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    uploadSelectedPhoto();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        // Button 0 opens the gallery and button 1 the camera; this dialog is dismissed after
        // either choice.
        if(dialogInterface == dialog){
            switch (button) {
                case 0:
                    pickPhoto();
                    break;

                case 1:
                    String sdState = Environment.getExternalStorageState();
                    // If external storage is not mounted, the camera choice does nothing.
                    if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                        try {
                            cameraFileName = "";
                            // Time-based name, e.g. 1234 ms gives "1234.jpg"; request 6 rebuilds
                            // the same file from it.
                            cameraFileName = String.valueOf((new Date()).getTime()) + ".jpg";

                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri = Uri.fromFile(new File(StoragePaths.IMAGE_SUB_DIR, cameraFileName));
                            cameraIntent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(cameraIntent, 6);
                        } catch (ActivityNotFoundException e) {
                            showToastMessage(this.getString(2131427574));
                        }
                    }

                    break;

                default:
                    break;
            }
            dialogInterface.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;

            case R.id.gallery_add_image_btn:
                // A new dialog is made on each tap and kept in dialog so its button callback is
                // recognised.
                dialog = MessageDialog.create(this,
                                              this.getString(2131427569),
                                              this.getString(2131427570),
                                              this.getString(2131427571), this,
                                              this.getString(2131427572), this);
                dialog.show();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(2130903097);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 2130903147);

        // The event is read from saved state whenever it exists, otherwise from the intent extras.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
            event = (Event) savedInstanceState.getSerializable("event");
        } else {
            event = (Event) this.getIntent().getExtras().getSerializable("event");
        }
        // Built after event is set, because downloadWelcomeImage starts the load task through
        // createCacheDirs.
        pager = new Pager();
        tryDownloadUpdate();
        downloadWelcomeImage();
        downloadCelebrateImages();

    }

    @Override
    public void onLoad() {
        // The page number goes up first, and the scroll view gets the zero-based index: page
        // number 1 becomes 2, and index 1 is loaded.
        pager.setPageNo(pager.getPageNo() + 1);
        scrollView.loadPage(pager.getPageNo() - 1);
        //判断分页是否还有内容可以加载,是改变加载的状态
        refreshLayout.setLoading(false);
        // Runs after loading is cleared, so the layout learns whether more pages remain.
        updatePaging();
    }

    @Override
    public void onRefresh() {
        // Resets paging before a fresh load, so later loads start over.
        pager.init();
        createCacheDirs();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("event", event);
    }

    public void createCacheDirs() {
        // Each call runs a new ImageWallLoadTask bound to this activity.
        executeTask(new ImageWallLoadTask(this));
    }
}
