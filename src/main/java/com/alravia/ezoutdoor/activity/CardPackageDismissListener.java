package com.alravia.ezoutdoor.activity;

import android.widget.PopupWindow;

/**
 * Popup dismiss listener for the card package screen whose callback does nothing when the popup
 * closes.
 */
class CardPackageDismissListener implements PopupWindow.OnDismissListener {
	final CardPackageActivity activity;

	CardPackageDismissListener(CardPackageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}
}
