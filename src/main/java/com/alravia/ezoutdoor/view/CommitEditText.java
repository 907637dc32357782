/*
 * Single-line field that calls its listener's createCacheDirs on a commit, which is any editor
 * action other than IME_NULL, or an Enter key-down. A commit with a listener set is consumed;
 * otherwise the action goes on to default handling.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Text field that reports a commit (the keyboard's action or Enter key) to its listener, e.g. to
 * run a search.
 */
public class CommitEditText extends EditText {

	private OnFinishListener commitListener;

	public CommitEditText(Context context) {
		this(context, null);
	}

	public CommitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The event may be null, as for a soft keyboard action, so it is checked before
				// the key is read.
				boolean enterDown = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN;
				// Enter arrives as IME_NULL with a key event; its key-up is not a commit, so one
				// press fires once.
				if (commitListener != null && (actionId != EditorInfo.IME_NULL || enterDown)) {
					commitListener.createCacheDirs();
					return true;
				}
				return false;
			}
		});
	}

	public void setOnCommitTextViewClickListener(OnFinishListener listener) {
		commitListener = listener;
	}
}
