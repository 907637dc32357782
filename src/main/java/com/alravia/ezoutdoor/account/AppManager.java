/*
 * Lazily created single instance that tracks open activities, can finish them all, and starts
 * background threads that report a status code through the ApiClient from getInstance3. exitApp
 * finishes every tracked activity before asking the application to refresh in the background and
 * setting its rest field.
 */
package com.alravia.ezoutdoor.account;

import android.app.Activity;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.core.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
	private BaseApplication app;
	/**
	 * Package-visible so CropTaskRunner can call it from its worker thread.
	 */
	ApiClient imageService;
	private List<Activity> activities;

	private static AppManager instance;

	private AppManager() {
		app = BaseApplication.getInstance();
		this.imageService = ApiClient.getInstance3();
		activities = new ArrayList<Activity>();
	}

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void startImageTask(int requestCode) {
		new Thread(new CropTaskRunner(this,requestCode)).start();
	}

	
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	public void removeActivity(Activity activity){
		activities.remove(activity);
	}
	/**
	 * Activities already finishing are skipped, and clearing the list afterward makes a second
	 * call do nothing.
	 */
	public void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
	
	public void startDefaultTask() {
		startImageTask(4);
	}

	public void exitApp() {
		finishAll();
		app.refreshInBackground();
		app.rest =5;
		
	}

	
}
