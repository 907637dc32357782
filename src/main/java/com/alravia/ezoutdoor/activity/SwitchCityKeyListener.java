/*
 * Reruns the city search when the delete key is released.
 */
package com.alravia.ezoutdoor.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 查找监听
 */
class SwitchCityKeyListener implements View.OnKeyListener {
	final SwitchCityActivity activity;
	
	SwitchCityKeyListener(SwitchCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_DEL == keyCode) {

			if (event.getAction() == KeyEvent.ACTION_UP) {
				activity.search();
			}
		}
		// Returning false leaves the key to the view, so the character is still deleted.
		return false;
	}

}
