/*
 * Builds in code a titleless dialog with a progress spinner beside a text line, whose message can
 * be changed while the dialog shows.
 */
package com.alravia.ezoutdoor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal spinner with a one-line message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	private final TextView messageView;

	public LoadingDialog(Context context, String message) {
		super(context);
		// The no-title feature must be requested before setContentView below, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp converted to pixels, for example 32 at density 2.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(padding, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
		// Touches outside the dialog do not close it. The back key still can, because cancelable
		// is left at its default.
		setCanceledOnTouchOutside(false);
		setMessage(message);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setText(String message) {
		setMessage(message);
	}
}
