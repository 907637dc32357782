/*
 * Opens a confirmation dialog when a cancel area is tapped. The adapter serves as the listener for
 * both buttons and owns the dialog, so its onClick decides whether the cancellation proceeds.
 */
package com.alravia.ezoutdoor.adapter;

import android.view.View;

import com.alravia.ezoutdoor.MessageDialog;

class CancelSignupClickListener implements View.OnClickListener {

	final EventApplicationAdapter adapter;

	CancelSignupClickListener(EventApplicationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		adapter.dialog = MessageDialog.create(adapter.context, "取消报名",
				"你确定要取消报名吗", "取消", adapter, "确定", adapter);

		adapter.dialog.show();

	}

}
