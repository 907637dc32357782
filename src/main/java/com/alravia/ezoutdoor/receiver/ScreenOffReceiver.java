/*
 * A receiver whose onReceive ignores every intent, so any broadcast it is registered for causes no
 * action.
 */
package com.alravia.ezoutdoor.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * 
 * @description 屏幕关闭时系统发送的广播接收处理类
 */
public class ScreenOffReceiver extends BaseReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
