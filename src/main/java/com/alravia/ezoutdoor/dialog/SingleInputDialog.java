package com.alravia.ezoutdoor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;

/**
 * Dialog holding a single text field, built on the layout added in the constructor.
 */
public class SingleInputDialog extends MessageDialog {

	private EditText input;

	/**
	 * Construct the input dialog with the provided context.
	 * 
	 * @param context
	 *            the context of the dialog
	 */
	public SingleInputDialog(Context context) {
		super(context);
		addCustomView(R.layout.dialog_single_input_layout);

		// This lookup comes after addCustomView, which adds the layout holding this field.
		input = (EditText) findViewById(R.id.et_dialog_edit);
	}

	// -- convenient methods

	/**
	 * Set "positive" and "negative" buttons at the same time.
	 */
	public void setBothButtons(CharSequence confirmBtnTxt, DialogInterface.OnClickListener confirmListener, CharSequence cancelBtnTxt, DialogInterface.OnClickListener cancelListener) {
		super.setPositiveButton(confirmBtnTxt, confirmListener);
		super.setNegativeButton(cancelBtnTxt, cancelListener);
	}

	/**
	 * Set text of the input field.
	 */
	public void setInputText(String text) {
		input.setText(text);
	}

	/**
	 * Checks whether the input field is blank.
	 */
	private boolean isBlank(EditText view) {
		// A value of only whitespace counts as blank.
		final String text = view.getText().toString().trim();
		return text == null || text.length() <= 0;
	}

	/**
	 * Returns the entered text, or an empty string when the input is blank.
	 */
	public String bindViews() {
		// Non-blank input is returned untrimmed; for example "  a " comes back as "  a ".
		if (isBlank(input)) {
			return "";
		} else {
			return input.getText().toString();
		}
	}

	/**
	 * The text of this dialog's own input field, as bindViews gives it.
	 */
	@Override
	public String getInputText() {
		return bindViews();
	}

	/**
	 * Moves the focus to the input field.
	 */
	public void bindListeners() {
		// Only requests focus; no listeners are attached here.
		input.requestFocus();
	}

	@Override
	public void setTitle(CharSequence text) {
		super.setTitle(text);

	}
}
