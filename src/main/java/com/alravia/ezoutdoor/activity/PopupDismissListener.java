/*
 * Dismiss listener for a popup on the images screen; onDismiss does nothing, so closing the popup
 * changes no state.
 */
package com.alravia.ezoutdoor.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ImagesActivity activity;
	PopupDismissListener(ImagesActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		
	}
	
}
