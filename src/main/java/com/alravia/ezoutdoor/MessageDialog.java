/*
 * Builds a custom-styled dialog from dialog_view with an optional title, message or custom view,
 * an optional text input, and up to three buttons. The static showDialog and create factories make
 * a new instance, toggle the header and button areas, then set each part. None of them calls
 * show(), so callers must show the result. A button appears only when both its text and its
 * listener are non-null, and clicks go through onClick to the stored listener with which values 0,
 * 1 and 2.
 */
package com.alravia.ezoutdoor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.view.HandyTextView;

/**
 * This is a Dialog class to send user multiple messages easy,
 * such as an alert, a confirmation, or a choice.
 * 
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds the dialog most recently built by a factory, and each factory call replaces it.
     */
    private static MessageDialog instance;
    protected BaseApplication application = BaseApplication.getInstance();

    private Context context;
    private LinearLayout contentLayout;
    private LinearLayout messageLayout;
    private LinearLayout titleLayout;
    private HandyTextView titleText;
    private EditText inputField;
    private View divider;
    private LinearLayout customContainer;
    private HandyTextView messageText;
    private LinearLayout buttonLayout;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    /**
     * These stay null until the matching setter gets both text and a listener, and onClick checks
     * for null so a button without a listener does nothing.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private DialogInterface.OnClickListener neutralListener;

    public MessageDialog(Context context) {
        // setContentView must come before bindViews, since findViewById resolves only after the
        // layout is inflated, and bindListeners needs the buttons already bound.
        super(context, R.style.dialog); // Defaultly set the custom style

        this.context = context;

        setContentView(R.layout.dialog_view);
        bindViews();
        bindListeners();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public static MessageDialog showDialog(Context context, CharSequence title,
                                           CharSequence message, CharSequence positiveText,
                                           DialogInterface.OnClickListener positiveListener, CharSequence negativeText,
                                           DialogInterface.OnClickListener negativeListener) {
        // Delegates with a null neutral text and listener, which leaves the neutral button hidden.
        return showDialog(context, title, message,
                positiveText, positiveListener,
                negativeText, negativeListener,
                null, null);
    }

    public static MessageDialog showDialog(Context context, CharSequence title,
                                           CharSequence message, CharSequence positiveText,
                                           DialogInterface.OnClickListener positiveListener, CharSequence negativeText,
                                           DialogInterface.OnClickListener negativeListener, CharSequence neutralText,
                                           DialogInterface.OnClickListener neutralListener) {

        // A new dialog is created on every call, and earlier ones are neither dismissed nor
        // reused.
        instance = new MessageDialog(context);
        // setTitle and setMessage run only when title or message is non-null. Otherwise the whole
        // message layout is gone and its child views keep their layout defaults.
        if (instance.setHeaderVisible(title, message)) {
            instance.setTitle(title);
            instance.setMessage(message);
        }
        // Each setter shows or hides its own button. For example, positive text and listener plus
        // negative text with a null listener gives only the positive button. At least one pair is
        // complete inside this branch, so the row stays visible.
        if (instance.setButtonsVisible(positiveText, positiveListener,
                negativeText, negativeListener, neutralText, neutralListener)) {
            instance.setPositiveButton(positiveText, positiveListener);
            instance.setNegativeButton(negativeText, negativeListener);
            instance.setNeutralButton(neutralText, neutralListener);
        }

        instance.setCancelable(true);
        instance.setCanceledOnTouchOutside(true);
        return instance;
    }

    /** Same as showDialog: builds the dialog without showing it. */
    public static MessageDialog create(Context context, CharSequence title,
                                       CharSequence message, CharSequence positiveText,
                                       DialogInterface.OnClickListener positiveListener, CharSequence negativeText,
                                       DialogInterface.OnClickListener negativeListener) {
        return showDialog(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    public static MessageDialog create(Context context, CharSequence title,
                                       CharSequence message, CharSequence positiveText,
                                       DialogInterface.OnClickListener positiveListener, CharSequence negativeText,
                                       DialogInterface.OnClickListener negativeListener, CharSequence neutralText,
                                       DialogInterface.OnClickListener neutralListener) {
        return showDialog(context, title, message, positiveText, positiveListener, negativeText, negativeListener,
                neutralText, neutralListener);
    }

    private void bindViews() {
        contentLayout = (LinearLayout) findViewById(R.id.dialogContentView);
        messageLayout = (LinearLayout) findViewById(R.id.messageLayout);
        titleLayout = (LinearLayout) findViewById(R.id.dialogTitleLayout);
        titleText = (HandyTextView) findViewById(R.id.dialogTitle);
        inputField = (EditText) findViewById(R.id.inputField);
        divider = findViewById(R.id.dialogDivider);
        customContainer = (LinearLayout) findViewById(R.id.customContainer);
        messageText = (HandyTextView) findViewById(R.id.message);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        positiveButton = (Button) findViewById(R.id.btnPositive);
        negativeButton = (Button) findViewById(R.id.btnNegative);
        neutralButton = (Button) findViewById(R.id.btnNeutral);

        // The content area and divider start visible whatever the factories hide later.
        contentLayout.setVisibility(View.VISIBLE);
        setDividerVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);
    }

    /**
     * Returns the field's text even while the input is hidden.
     */
    public String getInputText() {
        return inputField.getText().toString();
    }

    public void addCustomView(int layoutResID) {

        // Inflated with a null parent, so the layout root's layout params are not applied by the
        // container.
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(layoutResID, null);

        // Only one custom view is held at a time, and a second call replaces the first.
        if (customContainer.getChildCount() > 0) {
            customContainer.removeAllViews();
        }
        customContainer.addView(view);
    }

    @Override
    public void setTitle(CharSequence text) {
        if (text != null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(text);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null message hides customContainer, which also hides any view added through addCustomView.
     */
    public void setMessage(CharSequence text) {
        if (text != null) {
            customContainer.setVisibility(View.VISIBLE);
            messageText.setText(text);
        } else {
            customContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Showing a button also re-shows the button row. Hiding one leaves the row unchanged and keeps
     * any listener stored earlier.
     */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (text != null && listener != null) {
            buttonLayout.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
            this.positiveListener = listener;
        } else {
            positiveButton.setVisibility(View.GONE);
        }
    }

    public void setInputVisible(boolean visible) {
        if (visible) {
            inputField.setVisibility(View.VISIBLE);
        } else {
            inputField.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when any of the three text/listener pairs is complete and makes the row
     * visible. With every pair incomplete the row is gone and the factory skips the individual
     * setters.
     */
    public boolean setButtonsVisible(CharSequence positiveText,
                                     DialogInterface.OnClickListener positiveListener,
                                     CharSequence negativeText,
                                     DialogInterface.OnClickListener negativeListener,
                                     CharSequence neutralText,
                                     DialogInterface.OnClickListener neutralListener) {
        boolean result = false;
        if ((positiveText != null && positiveListener != null)
                || (negativeText != null && negativeListener != null)
                || (neutralText != null && neutralListener != null)) {
            buttonLayout.setVisibility(View.VISIBLE);
            result = true;
        } else {
            buttonLayout.setVisibility(View.GONE);
        }

        return result;
    }

    /**
     * A title alone or a message alone is enough to show the message layout.
     */
    public boolean setHeaderVisible(CharSequence title, CharSequence message) {
        boolean result = false;
        if (title != null || message != null) {
            messageLayout.setVisibility(View.VISIBLE);
            result = true;
        } else {
            messageLayout.setVisibility(View.GONE);
        }

        return result;
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (text != null && listener != null) {
            buttonLayout.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(text);
            this.negativeListener = listener;
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Passing false leaves the current input type as it is and does not switch back from password
     * mode.
     */
    public void setPasswordMode(boolean isPassword) {
        if (isPassword) {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (text != null && listener != null) {
            buttonLayout.setVisibility(View.VISIBLE);
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(text);
            this.neutralListener = listener;
        } else {
            neutralButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The which values 0, 1 and 2 are this class's own codes, not
        // DialogInterface.BUTTON_POSITIVE and its siblings, which are negative.
        switch (view.getId()) {
            case R.id.btnPositive:
                if (positiveListener != null) {
                    positiveListener.onClick(this, 0);
                }
                break;
            case R.id.btnNegative:
                if (negativeListener != null) {
                    negativeListener.onClick(this, 1);
                }
                break;
            case R.id.btnNeutral:
                if (neutralListener != null) {
                    neutralListener.onClick(this, 2);
                }
                break;
        }
    }

}
