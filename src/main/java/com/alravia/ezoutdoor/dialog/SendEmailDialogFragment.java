/*
 * Builds in code a dialog with one e-mail field above a cancel button and an OK button. Each
 * button gets a listener that receives this fragment. showMessage reports back through a short
 * toast.
 */
package com.alravia.ezoutdoor.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.core.EventService;
import com.alravia.ezoutdoor.model.Event;

/**
 * Asks for an e-mail address and sends the event's details there (SendClickListener starts a
 * SendEmailTask; DismissClickListener closes the dialog). The caller sets event before showing it.
 */
public class SendEmailDialogFragment extends DialogFragment {

	final String tag = SendEmailDialogFragment.class.getName();
	EventService api = EventService.getInstance();
	BaseApplication app = BaseApplication.getInstance();
	public Event event;
	/**
	 * Held in a field so the entered address stays reachable from this fragment after onCreateView
	 * returns.
	 */
	EditText emailInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		emailInput = new EditText(getActivity());
		// Marks the field as an e-mail text field, so keyboards can offer address keys such as @.
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailInput.setHint("E-mail");
		layout.addView(emailInput);
		// The default horizontal orientation puts cancel to the left of OK.
		LinearLayout buttons = new LinearLayout(getActivity());
		Button cancelButton = new Button(getActivity());
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		buttons.addView(cancelButton);
		Button sendButton = new Button(getActivity());
		sendButton.setText(android.R.string.ok);
		sendButton.setOnClickListener(new SendClickListener(this));
		buttons.addView(sendButton);
		layout.addView(buttons);
		return layout;
	}

	/**
	 * Uses getActivity as the toast's context, so it must run while the fragment is attached.
	 */
	void showMessage(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
