/*
 * A shared base for the app's screens. On creation it registers itself with AppManager, takes or
 * creates the local database, builds the loading dialog, records screen metrics and registers the
 * WeChat API; on destruction it cancels its tracked tasks and unregisters. Background work goes
 * through executeTask, which runs tasks on the application's cached thread pool and keeps them in
 * runningTasks so cancelTasks can stop them. It also provides helpers for toasts and dialogs, a
 * login gate, taking or picking photos, location control, and downloading welcome, celebration and
 * update files on their own threads. The back key uses exitPending: a first press arms it and a
 * later press while it is armed exits the app.
 */
package com.alravia.ezoutdoor;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.alravia.ezoutdoor.account.AppManager;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.activity.LoginActivity;
import com.alravia.ezoutdoor.adapter.TextIconAdapter;
import com.alravia.ezoutdoor.share.MenuLabels;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.dialog.ListChoiceDialog;
import com.alravia.ezoutdoor.dialog.LoadingDialog;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.net.EmojiManager;
import com.alravia.ezoutdoor.net.HttpRequester;
import com.alravia.ezoutdoor.net.NetworkState;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.ILocation;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.table.TableInfo;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;

/**
 * Abstract, so it is only used through subclasses. It implements DialogInterface.OnClickListener
 * so it can pass itself as the button listener of its own dialogs, which onClick then tells apart
 * by reference.
 */
public abstract class BaseActivity extends FragmentActivity implements
        OnClickListener {

    public static final String TAG = BaseActivity.class.getName();

    /**
     * Taken from the application's shared database in onCreate, or created under the name
     * "ezoutdoor" when that is null; clearTable does nothing while it is null.
     */
    public FinalDb db;
    protected ListChoiceDialog updateDialog;
    int counter = 0;
    String tempName = "";
    String tempPath = "";
    /**
     * onClick compares its dialog argument against this reference; only button value 1 on this
     * dialog starts the update download.
     */
    MessageDialog updateConfirmDialog = null;
    public BaiduMap baiduMap = null;
    public BaseApplication app = BaseApplication.getInstance();
    public User user;
    protected boolean isClosed;
    JSONArray jsonArray;
    public Event event;
    protected float screenDensity;
    protected int screenWidth;
    protected int screenHeight;
    protected int tempInt;
    protected NetworkState helper;
    protected IWXAPI wxApi;
    /**
     * Holds the value executeOnExecutor returns, which is the task itself, for every task started
     * through executeTask; cancelTasks cancels and empties this list, and onDestroy calls it.
     */
    protected List<AsyncTask<Void, ?, String>> runningTasks = new ArrayList<AsyncTask<Void, ?, String>>();
    public AppManager appManager = AppManager.getInstance();
    public ServerApi apiConfig = ServerApi.getInstance();
    public ApiClient dataCache = ApiClient.getInstance();
    public com.alravia.ezoutdoor.core.EventService preferences = com.alravia.ezoutdoor.core.EventService
            .getInstance();
    /**
     * Set by the first back press in handleBackPress; a press while it is set exits the app and
     * clears it.
     */
    boolean exitPending;
    /**
     * Receives the empty message that handleBackPress posts two seconds after the first back
     * press.
     */
    Handler exitHandler = new ActivityUnlockHandler(this);
    /**
     * Assigned by showLocationDialog; onClick dismisses it on any button.
     */
    private MessageDialog locationDialog = null;
    /**
     * These three are relative paths of the form folder/name; the download methods use the part
     * after the first '/' as the local file name, so each non-empty value must contain a '/'.
     */
    String welcomeImage;
    String celebrateImage;
    String celebrateThumb;
    /**
     * Set by takePhoto to the current time in milliseconds plus ".jpg"; it names the file the
     * camera is asked to write under IMAGE_SUB_DIR.
     */
    public String photoFileName;
    protected LoadingDialog loadingDialog;
    /**
     * Chooses between this activity and the application context when downloadUpdate builds its
     * progress dialog.
     */
    private boolean useActivityContext;
    private MessageDialog confirmDialog;

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Runs the send as a tracked task, so it is cancelled if the activity is destroyed before it
     * finishes.
     */
    public void sendMessage(Message msg) {
        SendMessageTask task = new SendMessageTask(this, msg);
        executeTask(task);
    }

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new UpdateFailureHandler(this);

    /**
     * Makes sure the image cache folders exist, then asks the system to open the file through a
     * file Uri with the APK MIME type.
     */
    protected void installApk(File file) {
        createCacheDirs();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void createCacheDirs() {
        CommonUtils.createCacheDir(StoragePaths.IMAGE_DIR + "photowall_small"
                + "/");
        CommonUtils.createCacheDir(StoragePaths.IMAGE_DIR + "photowall" + "/");
        CommonUtils.createCacheDir(StoragePaths.IMAGE_SUB_DIR);
    }

    protected void openActivityWithBundle(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Appends the current time in milliseconds without a separator; for example "img?v" at 12345
     * ms gives "img?v12345". A null url returns the timestamp alone.
     */
    String withTimestamp(String url) {
        url = url == null ? String.valueOf(System.currentTimeMillis()) : url
                + System.currentTimeMillis();
        return url;
    }

    public void openActivity(Class<?> pClass) {
        openActivityWithBundle(pClass, null);
    }

    /**
     * A null title shows nothing, and nothing is shown before onCreate has created loadingDialog.
     */
    public void showProgress(String title) {
        if (title == null) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.setMessage(title);
            loadingDialog.show();
        }
    }

    /**
     * Posts a multipart request with event, user and title fields plus the image to the share
     * endpoint; ShareUploadCallback gets the bitmap to use with the response. It requires event
     * (see setEvent) and app.currentUser to be non-null, because both are dereferenced while
     * building the fields.
     */
    public void uploadEventPhoto(String imagePath, Bitmap bitmap) {
        showProgress(getString(R.string.msg_uploading));
        String apiUrl = ServerApi.multiShareUrl;

        AjaxParams params = new AjaxParams();
        String module = "event";
        params.put("module", module);
        params.put("eventId", event.getEventId().toString());
        // A user without an id is sent as "0".
        params.put("userId", app.currentUser.id != null ? app.currentUser.id.toString() : "0");
        params.put("userName", UserDisplay.getUserDisplayName(app.currentUser));
        params.put("title", event.getEventName());

        // If the file cannot be attached, the error is logged and the request is still posted
        // without it.
        try {
            params.put("file", new File(imagePath));
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
        // The header is set on the static ServerApi.http client, not on this request alone.
        ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
        ServerApi.http.post(apiUrl, params, new ShareUploadCallback(this,
                bitmap));
    }

    public void logError(String pTag, String eString) {
        Log.e(pTag, eString);
    }

    protected void showConfirmDialog(String title, String content,
            String buttonTitle, OnClickListener onClick, String button2Title,
            OnClickListener onClick2) {
        // The dialog is kept in confirmDialog; the two listeners handle its buttons.
        confirmDialog = MessageDialog.create(this, title, content, buttonTitle,
                onClick, button2Title, onClick2);
        confirmDialog.show();
    }

    /**
     * Besides storing the flag, this starts an update check as a tracked task and passes it the
     * same flag.
     */
    public void setUseActivityContext(boolean useContext) {
        this.useActivityContext = useContext;
        UpdateCheckTask updateCheckTask = new UpdateCheckTask(this,
                useActivityContext);
        executeTask(updateCheckTask);
    }

    /**
     * Each call starts its own thread, which is not in runningTasks, so cancelTasks and onDestroy
     * do not stop it.
     */
    private void downloadFile(String downloadUrl, File file,
            String parentFolder) {
        FileCopyThread thread = new FileCopyThread(this, downloadUrl, file,
                parentFolder);
        thread.start();
    }

    /**
     * Builds the list dialog from MenuLabels.labels and sets its dismiss listener but does not
     * show it; the caller must call show on updateDialog.
     */
    public void showUpdateDialog(Context context) {
        updateDialog = new ListChoiceDialog(context);
        updateDialog.setTitle(getResources().getString(R.string.base_gift));
        updateDialog.bindAdapter(new TextIconAdapter(this,
                MenuLabels.labels));
        updateDialog.setOnDismissListener(new MapDismissListener(
                this));
    }

    /**
     * Text that is only whitespace counts as empty, because it is trimmed before the length check.
     */
    public boolean isEmptyText(ClearEditText cet) {
        String content = cet.getText().toString();
        content = content.trim();
        return content == null || content.length() <= 0;
    }

    /**
     * Uses the application's cached thread pool instead of AsyncTask's default serial executor, so
     * tasks started here can run side by side.
     */
    protected void executeTask(AsyncTask<Void, ?, String> pTask) {
        runningTasks.add(pTask.executeOnExecutor(
                BaseApplication.cachedThreadPool, new Void[] {}));
    }

    /**
     * Sets the placeholder first. When the field is null it reads the user from the "authUser"
     * cache entry. For a user with a token it shows IMAGE_DIR/user<id>.jpg if that file exists, or
     * else has the application load the remote image into that path. Without a user or a token the
     * placeholder stays.
     */
    public void loadUserAvatar(ImageView imageView) {
        imageView.setImageResource(R.drawable.user_unknow);
        if (user == null) {
            user = (User) app.cache.getAsObject("authUser");
        }
        if (user != null && user.token != null) {
            String cachedPath = StoragePaths.IMAGE_DIR + "user" + user.id
                    + ".jpg";
            File cachedFile = new File(cachedPath);
            if (cachedFile.exists()) {
                Bitmap cachedImageBitmap = BitmapFactory
                        .decodeFile(cachedPath);
                imageView.setImageBitmap(cachedImageBitmap);
            } else {
                String url = ImageUrls.getUserImageUrl(user.id);
                app.loadImageAsync(imageView, url, cachedPath,
                        user.image, user.id);
            }
        }
    }

    protected void cancelTasks() {
        for (AsyncTask<Void, ?, String> task : runningTasks) {
            // cancel(true) allows a running task's thread to be interrupted; tasks already
            // cancelled are skipped.
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        // Clearing the list drops references to finished and cancelled tasks, so the next
        // executeTask starts from an empty list.
        runningTasks.clear();
    }

    public void showToastMessage(String msg) {
        // Messages containing the session-expired phrase are dropped without a toast; a null
        // message still gets through and shows an empty toast.
        if (msg != null && msg.contains("会话过期")) {
            return;
        }
        Toast toast;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_toast, null);
        HandyTextView textView = (HandyTextView) view
                .findViewById(R.id.textView1);
        textView.setText(msg);
        // Uses a custom view centred on screen, with the short duration.
        toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Same custom layout as showToastMessage, but the text comes from a string resource and the
     * long duration is used.
     */
    public void showToast(int textId) {
        Toast toast;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_toast, null);
        HandyTextView textView = (HandyTextView) view
                .findViewById(R.id.textView1);
        textView.setText(getString(textId));
        toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public void showBottomToast(String msg, int duration) {
        Toast toast;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_toast, null);
        HandyTextView textView = (HandyTextView) view
                .findViewById(R.id.textView1);
        textView.setText(msg);
        toast = new Toast(this);
        // Placed 100 pixels above the bottom edge; the duration is passed to Toast unchanged.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    /**
     * A user counts as logged out when currentUser is null or its id is null or 0. In that case
     * this opens LoginActivity with close_on_keydown, stores pNextClass under LoginActivity's
     * class name in the application's pending extras, finishes this screen and returns false.
     * Otherwise it returns true and does nothing else.
     */
    protected boolean ensureLoggedIn(Class<?> pNextClass) {
        boolean loggedIn = false;
        if (app.currentUser == null || app.currentUser.id == null
                || app.currentUser.id == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("close_on_keydown", true);
            app.putPendingActivityExtra(LoginActivity.class.getName(),
                    pNextClass);
            startActivity(intent);
            finishActivity();
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }

    /**
     * For welcomeImage "spring/a.png" the local file is WELCOME_DIR + "a.png", fetched from ossUrl
     * + "/welcome/spring/a.png" only when that file is missing.
     */
    void downloadWelcomeImage() {
        if (welcomeImage != null) {
            String[] welcomeImages = welcomeImage.split("/");
            File targetFile = new File(StoragePaths.WELCOME_DIR
                    + welcomeImages[1]);
            if (!targetFile.exists()) {
                String downloadUrl = ServerApi.ossUrl + "/"
                        + "welcome" + "/" + welcomeImage;
                downloadFile(downloadUrl, targetFile, StoragePaths.WELCOME_DIR);
            }
        }
    }

    /**
     * For celebrateImage "party/cake.png" this fetches cake.png into CELEBRATE_IMAGE_DIR and
     * cake_xhdpi.png into CELEBRATE_IMAGE_XHDPI_DIR, from ossUrl/celebrate/party/cake.png and
     * ossUrl/celebrate/party/cake_xhdpi.png, skipping any file already present. An empty value
     * only sets app.isForeground.
     */
    void downloadCelebrateImages() {
        if (celebrateImage != null) {
            if ("".equals(celebrateImage)) {
                app.isForeground = true;
            } else {
                String[] celebrateImages = celebrateImage.split("/");
                File targetFile = new File(StoragePaths.CELEBRATE_IMAGE_DIR
                        + celebrateImages[1]);
                if (!targetFile.exists()) {
                    String downloadUrl = ServerApi.ossUrl + "/"
                            + "celebrate" + "/" + celebrateImage;
                    downloadFile(downloadUrl, targetFile,
                            StoragePaths.CELEBRATE_IMAGE_DIR);
                }
                // The split is on a literal dot, so names with no dot or with more than one dot
                // get no xhdpi variant.
                String[] nameParts = celebrateImages[1].split("[.]");
                if (nameParts.length == 2) {
                    String targetFileName = nameParts[0] + "_xhdpi." + nameParts[1];
                    File xhdpiFile = new File(
                            StoragePaths.CELEBRATE_IMAGE_XHDPI_DIR
                                    + targetFileName);
                    if (!xhdpiFile.exists()) {
                        String downloadUrl = ServerApi.ossUrl + "/"
                                + "celebrate" + "/"
                                + celebrateImages[0] + "/" + targetFileName;
                        downloadFile(downloadUrl, xhdpiFile,
                                StoragePaths.CELEBRATE_IMAGE_XHDPI_DIR);
                    }
                }
            }
        }
        // The thumb follows the same folder/name rule but goes into CELEBRATE_AUDIO_DIR; an empty
        // value sets app.isReady instead.
        if (celebrateThumb != null) {
            if ("".equals(celebrateThumb)) {
                app.isReady = true;
            } else {
                String[] celebrateThumbs = celebrateThumb.split("/");
                File targetFile = new File(StoragePaths.CELEBRATE_AUDIO_DIR
                        + celebrateThumbs[1]);
                if (!targetFile.exists()) {
                    String downloadUrl = ServerApi.ossUrl + "/"
                            + "celebrate" + "/" + celebrateThumb;
                    downloadFile(downloadUrl, targetFile,
                            StoragePaths.CELEBRATE_AUDIO_DIR);
                }
            }
        }
    }

    /**
     * Starts the client only when it is not running yet, then asks for a new fix on every call; it
     * does nothing without a client.
     */
    protected void startLocation() {
        if (app.locationClient != null) {
            if (!app.locationClient.isStarted()) {
                app.locationClient.start();
            }
            app.locationClient.requestLocation();
        }
    }

    /**
     * Does nothing when db is null. After the drop, the check flag on the class's cached
     * TableInfo, if there is one, is set to false.
     */
    public void clearTable(Class<?> pClass) {
        if (db != null) {
            db.dropTable(pClass);
            TableInfo tableInfo = TableInfo.get(pClass);
            if (tableInfo != null) tableInfo.setCheckDatabese(false);
        }
    }

    protected void stopLocation() {
        if (app.locationClient != null && app.locationClient.isStarted()) {
            app.locationClient.stop();
        }
    }

    public void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Calls the superclass finish directly, so a subclass that overrides finish is bypassed here.
     */
    public void finishActivity() {
        super.finish();
    }

    /**
     * The first press arms exitPending, shows a hint and posts message 0 to exitHandler after 2000
     * ms. A press while armed with MainActivity on top exits through appManager and opens the home
     * screen. With any other activity on top, it also clears the app cache and replaces
     * currentUser with an empty User before exiting.
     */
    public void handleBackPress() {
        String currentActivityName = getTopActivityName();
        String mainActivityName = "com.alravia.ezoutdoor.activity.MainActivity";
        if (!exitPending) {
            exitPending = true;
            showToastMessage(getString(R.string.msg_press_back_exit));
            exitHandler.sendEmptyMessageDelayed(0, 2000L);
        } else if (mainActivityName.equals(currentActivityName)) {
            appManager.exitApp();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            exitPending = false;
        } else {
            exitPending = false;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            app.cache.clear();
            app.currentUser = new User();
            startActivity(intent);
            appManager.exitApp();
        }
    }

    /**
     * With useActivityContext false, the dialog uses the application context and is turned into a
     * system alert window, because it has no activity window to attach to. The dialog is handed to
     * DownloadThread for progress updates.
     */
    protected void downloadUpdate() {
        Context context;
        if (!useActivityContext) {
            context = getApplicationContext();
        } else {
            context = this;
        }
        ProgressDialog progressDialog = new ProgressDialog(context,
                ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        if (!useActivityContext) {
            progressDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        progressDialog.setCancelable(true);
        progressDialog.show();
        DownloadThread downloadThread = new DownloadThread(this,
                progressDialog);
        downloadThread.start();
    }

    /**
     * Any exception while building or starting the download is logged and shown as a toast with
     * its message, instead of being passed on.
     */
    private void tryDownloadUpdate() {
        try {
            downloadUpdate();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            showToastMessage("下载更新失败：" + e.getMessage());
        }
    }

    /**
     * Asks for at most one running task and returns the class name of its top activity; onKeyDown
     * and handleBackPress compare this against the login and main screens.
     */
    public String getTopActivityName() {
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        RunningTaskInfo currentRunningTask = runningTaskInfos.get(0);
        ComponentName topActivity = currentRunningTask.topActivity;
        return topActivity.getClassName();
    }

    // 打开gps设置
    public void checkGpsEnabled() {
        // Sends the settings widget intent first and checks again. Only if GPS is still off does
        // it show a toast and open location settings, falling back to general settings when no
        // activity handles that action.
        if (!CommonUtils.isGpsEnabled(app)) {
            CommonUtils.sendSettingsWidgetIntent(app);
            if (!CommonUtils.isGpsEnabled(app)) {
                showToastMessage("请先开启GPS");
                Intent intent = new Intent();
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ane) {
                    Log.e(getClass().getName(), ane.getMessage(), ane);
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e(getClass().getName(), e.getMessage(), e);
                    }
                }
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus must return a view here, because its window token is read without a null
        // check.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * On updateConfirmDialog only which == 1 starts the download, and the dialog is dismissed
     * whatever the button; on locationDialog any button dismisses it; other dialogs are ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == updateConfirmDialog) {
            switch (which) {
            case 1:
                tryDownloadUpdate();
                break;
            default:
                break;
            }
            dialog.dismiss();
        } else if (dialog == locationDialog) {
            locationDialog.dismiss();
        }
    }

    public void takePhoto() {
        // 判断是否存在sd卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        // When no external storage is mounted, nothing happens and no message is shown.
        if (sdCardExist) {
            try {
                photoFileName = String.valueOf(new Date().getTime()) + ".jpg";
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(new File(StoragePaths.IMAGE_SUB_DIR,
                        photoFileName));
                
                intent.putExtra("orientation", 0);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 6 marks camera results and code 5 in pickPhoto marks gallery
                // results, for onActivityResult in subclasses.
                startActivityForResult(intent, 6);
            } catch (ActivityNotFoundException ae) {
                showToastMessage("打开相机出错");
            }
        }
    }

    public void pickPhoto() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 5);
    }

    protected void showLocationDialog(BDLocation location, Context ctx) {
        String title = getString(R.string.msg_you_here);
        String content = getString(R.string.content_locating);
        // Defaults are kept unless this is a GPS fix with a non-empty time. A radius of 20 m or
        // less switches both texts; a larger radius, say 35, changes only the title and keeps the
        // locating text.
        if (location.getTime() != null && !"".equals(location.getTime())
                && BDLocation.TypeGpsLocation == location.getLocType()) {
            if (location.getRadius() <= 20f) {
                title = getString(R.string.msg_nice_location);
                content = getString(R.string.content_confirm_location);
            } else {
                title = getString(R.string.msg_can_be_better);
            }
        }
        // Passes this activity as the listener, so onClick dismisses the dialog.
        locationDialog = MessageDialog.create(ctx, title, content,
                getString(R.string.msg_i_know), this, null, null);
        locationDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmojiManager.getInstance().ensureLoaded(getApplication());
        // Called here by hand so that app.currentUser and app.location are restored before the
        // rest of setup; the framework calls onRestoreInstanceState again after onStart.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);

        }
        // Paired with removeActivity in onDestroy.
        appManager.addActivity(this);
        db = app.db;
        if (db == null) {
            db = FinalDb.create(this, "ezoutdoor");
        }
        helper = new NetworkState(BaseActivity.this);
        loadingDialog = new LoadingDialog(this, "请求提交中");
        // Width and height are in pixels, and density is the scale factor from dp to pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;

        // 将appid替换为你申请的appid
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID"); // 微信分享注册

        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onDestroy() {
        // Only tasks in runningTasks are cancelled; threads from downloadFile and downloadUpdate
        // are not tracked there.
        cancelTasks();
        appManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The top activity is looked up on every key press, not only for back.
        String currentActivityName = getTopActivityName();
        // Back finishes this screen unless the login or main screen is on top, where
        // handleBackPress applies the two-press exit. Home starts appManager's default task, moves
        // this task to the back and clears app.enabled. Back and Home return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!LoginActivity.class.getName().equals(currentActivityName)
                    && !"com.alravia.ezoutdoor.activity.MainActivity".equals(currentActivityName)) {
                finishActivity();
            } else {
                handleBackPress();
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            appManager.startDefaultTask();
            moveTaskToBack(false);
            app.enabled = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Writes the saved values into application-wide state, then starts the application's
        // background task.
        app.currentUser = (User) savedInstanceState.getSerializable("user");
        app.location = (ILocation) savedInstanceState
                .getSerializable("mLocation");
        app.startBackgroundTask();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "user" and "mLocation" must match those read in onRestoreInstanceState.
        outState.putSerializable("user", app.currentUser);
        outState.putSerializable("mLocation", app.location);

    }

}
