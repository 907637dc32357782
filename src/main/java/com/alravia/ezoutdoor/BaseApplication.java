/*
 * Application singleton that builds the app's shared services in onCreate and exposes them as
 * public fields: the network ServiceClient, a FinalDb database, disk and LRU memory caches, the
 * Baidu location client and a crash handler. Work meant to run after login is kept in memoryCache
 * under two keys. The put methods record extras and method names only while no user is logged in.
 * invokePendingMethod later calls the recorded method by reflection once the user id is positive,
 * then clears the method map. Background work runs on the static thread pools or on new threads.
 */
package com.alravia.ezoutdoor;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.activity.LoginActivity;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.crash.CrashHandler;
import com.alravia.ezoutdoor.model.ILocation;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.net.LruMemoryCache;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.service.ServiceClient;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.table.TableInfo;

import org.afinal.simplecache.ACache;

public class BaseApplication extends Application {
	
	/**
	 * Starts as an empty User; the pending-action methods treat a null user, null id or id 0 as
	 * logged out.
	 */
	public User currentUser = new User();
	
	/**
	 * Set at the start of onCreate; fields initialised from getInstance before then get null.
	 */
	public static BaseApplication instance = null;
	public boolean enabled = true;
	/**
	 * uploadLocationIfNeeded only starts an upload when this is exactly 1, so the default of 5
	 * keeps it idle until something changes it.
	 */
	public int rest = 5;
	public FinalDb db;
	public ACache cache;
	public LruMemoryCache<Object, Object> memoryCache;
	public boolean isForeground, isReady;
	public ServiceClient serviceClient;
	public ILocation location;
	public boolean uploadPending = false;
	public boolean needRefresh, questionsActive, returnFromChat;
	public LocationClient locationClient = null;
	public LocationListener locationListener = null;
	public Intent locationIntent = new Intent("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER");
	
	/**
	 * Grows a thread per concurrent task, so image loads and fragment tasks run in parallel.
	 */
	public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
	/**
	 * One thread, so tasks submitted here run one at a time in submission order.
	 */
	public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
	Handler messageHandler = new MessageHandler(this);
	
	ServerApi remoteServiceClient;
	
	static final String TAG = BaseApplication.class.getName();

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * Each call builds a new ImageLoadTask and runs it on cachedThreadPool instead of AsyncTask's
	 * default serial executor.
	 */
	public void loadImageAsync(ImageView imageView, String fromUrl, String toFile, String referer, Integer userId) {
		new ImageLoadTask(this, fromUrl, toFile, referer, imageView, userId).executeOnExecutor(cachedThreadPool);
	}
	
	/**
	 * Does nothing when db is null. After dropping, the cached TableInfo's check flag is reset so
	 * the next access checks the database for the table again instead of assuming it exists.
	 */
	public void dropTable(Class<?> clazzEntity) {
		if (db != null) {
			db.dropTable(clazzEntity);
			TableInfo tableInfo = TableInfo.get(clazzEntity);
			if (tableInfo != null) {
				tableInfo.setCheckDatabese(false);
			}
		}
	}
	
	/**
	 * Looks up the method name stored under clazzEntity's fully qualified name and invokes that
	 * no-argument method on instance. Runs only when the map exists and the current user id is
	 * positive. Reflection errors are logged, not thrown. The whole method map is then cleared
	 * even if no entry matched this class, so pending methods recorded for other classes are
	 * dropped too.
	 */
	public void invokePendingMethod(@SuppressWarnings("rawtypes") Class clazzEntity, Object instance) {
		Map<String, String> activityMethodMap = getPendingActivityMethods();
		if (activityMethodMap != null && currentUser != null && currentUser.id != null && currentUser.id > 0) {
			String methodName = activityMethodMap.get(clazzEntity.getName());
			if (methodName != null && methodName.trim().length() > 0) {
				try {
					@SuppressWarnings("unchecked")
					Method method = clazzEntity.getDeclaredMethod(methodName);
					if (method != null) {
						method.invoke(instance);
					}
				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage(), e);
				}
			}
			clearPendingActivityMethods();
		}
	}
	
	/**
	 * Shows a short, centred toast with the custom layout. Any message containing 会话过期 (session
	 * expired) is suppressed; a null message still shows an empty toast.
	 */
	protected void showToast(String msg) {
		if (msg == null || !msg.contains("会话过期")) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.toast_custom, null);
			HandyTextView text = (HandyTextView) view
					.findViewById(R.id.handyTextView1);
			text.setText(msg);
			Toast toast = new Toast(this);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		}
	}
	
	/**
	 * Only records while logged out; with a logged-in user the call does nothing. Example:
	 * putPendingActivityExtra("tab", 2) while logged out stores {tab=2} under logined_to_activity.
	 */
	public void putPendingActivityExtra(String name, Object value) {
		if (currentUser == null || currentUser.id == null || currentUser.id == 0) {
			Map<String, Object> activityValueMap = getPendingActivityExtras();
			if (activityValueMap == null) {
				activityValueMap = new HashMap<String, Object>();
			}
			activityValueMap.put(name, value);
			// Put back on every call because the map may have just been created.
			memoryCache.put("logined_to_activity", activityValueMap);
		}
	}
	
	/**
	 * Keyed by class name, so a second call for the same class replaces the earlier method name
	 * and only one pending method per class is kept.
	 */
	public void putPendingActivityMethod(String clazzEntity, String methodName) {
		if (currentUser == null || currentUser.id == null || currentUser.id == 0) {
			Map<String, String> activityMethodMap = getPendingActivityMethods();
			if (activityMethodMap == null) {
				activityMethodMap = new HashMap<String, String>();
			}
			activityMethodMap.put(clazzEntity, methodName);
			memoryCache.put("logined_to_activity_method", activityMethodMap);
		}
	}
	
	public void startBackgroundTask() {
		new Thread(new PushRegisterRunnable(this)).start();
	}
	
	/**
	 * Edits the cached map in place; with no map, or an empty one, nothing happens.
	 */
	public void removePendingActivityExtra(String name) {
		Map<String, Object> activityValueMap = getPendingActivityExtras();
		if (activityValueMap != null && activityValueMap.size() > 0) {
			activityValueMap.remove(name);
		}
	}
	
	public void refreshInBackground() {
		new Thread(new PushStartRunnable(this)).start();
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because this starts an activity from the Application
	 * context rather than from an Activity.
	 */
	public void openLoginActivity() {
		Intent loginIntent = new Intent();
		loginIntent.setClass(this, LoginActivity.class);
		loginIntent.putExtra("close_on_keydown", true);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(loginIntent);
	}
	
	/**
	 * Starts a SaveLocationRunnable thread only when rest is 1 and the location has a non-blank
	 * time. location is created in onCreate, so this must not run before it.
	 */
	public void uploadLocationIfNeeded() {
		if (1 == rest) {
			if (location.time != null && ! "".equals(location.time.trim())) {
				new Thread(new SaveLocationRunnable(this)).start();
			}
		}
	}
	
	/**
	 * The map is emptied before the key is removed, so a caller still holding the map sees it
	 * empty.
	 */
	public void clearPendingActivityExtras() {
		Map<String, Object> pendingMap = getPendingActivityExtras();
		if (pendingMap != null) {
			pendingMap.clear();
		}
		memoryCache.remove("logined_to_activity");
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, Object> getPendingActivityExtras() {
		return (Map<String, Object>) memoryCache.get("logined_to_activity");
	}
	
	public void clearPendingActivityMethods() {
		Map<String, String> pendingMethodMap = getPendingActivityMethods();
		if (pendingMethodMap != null) {
			pendingMethodMap.clear();
		}
		memoryCache.remove("logined_to_activity_method");
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, String> getPendingActivityMethods() {
		return (Map<String, String>) memoryCache.get("logined_to_activity_method");
	}
	
	@SuppressLint("UseSparseArrays")
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		serviceClient = ServiceClient.create(instance, ServerApi.serverIp, 1234, "com.alravia.ezoutdoor");
		db = FinalDb.create(this, "ezoutdoor");
		cache = ACache.get(this.getApplicationContext());
		memoryCache = new LruMemoryCache<Object, Object>(1000);
		remoteServiceClient = ServerApi.getInstance();
		// The map SDK must be initialised before any map view is created.
		SDKInitializer.initialize(this);
		locationClient = new LocationClient(this.getApplicationContext());      //声明LocationClient类
	    locationListener = new LocationListener(this);
	    locationClient.registerLocationListener(locationListener);    //注册监听函数
	    LocationClientOption option = new LocationClientOption();  
        option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式  高精度，低功耗，仅设备
        option.setIsNeedAddress(true);  
        option.setNeedDeviceDirect(true);  
        option.setOpenGps(true); //  打开gps
        option.setCoorType("bd09ll");     //  设置返回值的坐标类型  
        option.setScanSpan(2000);       // 设置发起定位请求的间隔时间为2000ms  
        // 设置产品线名称
        option.setProdName("绿野行踪");
        locationClient.setLocOption(option);
	    location = new ILocation();
		// Crash reports are written under StoragePaths.CRASH_DIR.
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler  
		crashHandler.install(this, new File(StoragePaths.CRASH_DIR), null);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
}
