/*
 * Callback that receives the confirming dialog and the chosen time in epoch milliseconds.
 */
package com.alravia.ezoutdoor.view;

import android.app.AlertDialog;

/**
 * 日期设置监听器
 */
public interface OnDateTimeSetListener {
	void onDateTimeSet(AlertDialog dialog, long date);
}
