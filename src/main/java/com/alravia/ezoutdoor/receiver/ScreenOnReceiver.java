/*
 * A receiver whose onReceive is empty, so any broadcast delivered to it is ignored.
 */
package com.alravia.ezoutdoor.receiver;

import android.content.Context;
import android.content.Intent;

public class ScreenOnReceiver extends BaseReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
