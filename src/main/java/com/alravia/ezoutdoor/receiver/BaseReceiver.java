/*
 * Base for the app's receivers; each instance captures the application and ServerApi singletons
 * when the receiver object is built.
 */
package com.alravia.ezoutdoor.receiver;

import android.content.BroadcastReceiver;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.core.ServerApi;

/**
 * @description 所有广播接收器的基类
 */
public abstract class BaseReceiver extends BroadcastReceiver {

    protected BaseApplication application = BaseApplication.getInstance();

    protected ServerApi store = ServerApi.getInstance();
}
