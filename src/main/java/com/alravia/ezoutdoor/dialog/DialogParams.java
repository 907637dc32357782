/*
 * Collects alert-dialog settings in package-private fields and copies them onto an AlertDialog
 * when apply is called. apply sets the title, icon, message and buttons first, then chooses the
 * content. A set view wins; otherwise createList builds a ListView from an adapter, a cursor or an
 * items array. The list's choice mode follows isMultiChoice first, then isSingleChoice. Its click
 * handler writes ticks back into checkedItems and reports them to the listeners, and it dismisses
 * the dialog only for plain lists.
 */
package com.alravia.ezoutdoor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Everything EzAlertDialogBuilder collects; apply puts it on the dialog when it is created. A
 * list (items, adapter or cursor) becomes the dialog's content unless a view was set.
 */
class DialogParams {

	final Context context;
	CharSequence title;
	CharSequence message;
	View view;
	boolean viewSpacingSpecified;
	View customTitleView;
	Drawable icon;
	int iconId;
	boolean cancelable = true;
	DialogInterface.OnCancelListener onCancelListener;
	DialogInterface.OnKeyListener onKeyListener;
	CharSequence[] items;
	ListAdapter adapter;
	Cursor cursor;
	String labelColumn;
	String isCheckedColumn;
	/**
	 * -1 means no row is preselected in single-choice mode.
	 */
	int checkedItem = -1;
	boolean[] checkedItems;
	boolean isSingleChoice;
	boolean isMultiChoice;
	DialogInterface.OnClickListener onClickListener;
	DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
	AdapterView.OnItemSelectedListener onItemSelectedListener;
	CharSequence positiveButtonText;
	DialogInterface.OnClickListener positiveButtonListener;
	CharSequence negativeButtonText;
	DialogInterface.OnClickListener negativeButtonListener;
	CharSequence neutralButtonText;
	DialogInterface.OnClickListener neutralButtonListener;
	boolean forceInverseBackground;

	/** The int is the layout or theme the caller named; the dialog keeps the platform's look. */
	DialogParams(Context context, int theme) {
		this.context = context;
	}

	void apply(final AlertDialog dialog) {
		// A custom title view takes priority, so title is ignored whenever customTitleView is set.
		if (customTitleView != null) {
			dialog.setCustomTitle(customTitleView);
		} else if (title != null) {
			dialog.setTitle(title);
		}
		// A drawable icon wins over iconId, and an iconId of 0 counts as no icon.
		if (icon != null) {
			dialog.setIcon(icon);
		} else if (iconId != 0) {
			dialog.setIcon(iconId);
		}
		if (message != null) {
			dialog.setMessage(message);
		}
		// A button is added only when its text is set; a listener given without text is dropped.
		if (positiveButtonText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
		}
		if (negativeButtonText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener);
		}
		if (neutralButtonText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener);
		}
		dialog.setInverseBackgroundForced(forceInverseBackground);
		// A custom view replaces any list, so items, an adapter or a cursor set alongside it are
		// never shown.
		if (view != null) {
			dialog.setView(view);
		} else if (items != null || adapter != null || cursor != null) {
			dialog.setView(createList(dialog));
		}
	}

	private ListView createList(final AlertDialog dialog) {
		final ListView list = new ListView(context);
		ListAdapter listAdapter = adapter;
		// The list's source is the adapter first, then the cursor, then items. With a cursor, only
		// labelColumn is bound to each row's text1.
		if (listAdapter == null && cursor != null) {
			// Multi-choice beats single-choice when both flags are set; with neither flag, each
			// row is a plain one-line row.
			int row = isMultiChoice ? android.R.layout.simple_list_item_multiple_choice
					: isSingleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
			listAdapter = new SimpleCursorAdapter(context, row, cursor, new String[] { labelColumn },
					new int[] { android.R.id.text1 }, 0);
		} else if (listAdapter == null) {
			int row = isMultiChoice ? android.R.layout.simple_list_item_multiple_choice
					: isSingleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
			listAdapter = new ArrayAdapter<CharSequence>(context, row, android.R.id.text1, items);
		}
		list.setAdapter(listAdapter);
		if (isMultiChoice) {
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			if (checkedItems != null) {
				// checkedItems is indexed by list position, so {false, true} checks only the
				// second row.
				for (int i = 0; i < checkedItems.length; i++) {
					list.setItemChecked(i, checkedItems[i]);
				}
			} else if (cursor != null && isCheckedColumn != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndexOrThrow(isCheckedColumn);
				do {
					list.setItemChecked(cursor.getPosition(), cursor.getInt(column) == 1);
				} while (cursor.moveToNext());
			}
		} else if (isSingleChoice) {
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (checkedItem > -1) {
				list.setItemChecked(checkedItem, true);
				list.setSelection(checkedItem);
			}
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (isMultiChoice) {
					if (checkedItems != null) {
						checkedItems[position] = list.isItemChecked(position);
					}
					if (onCheckboxClickListener != null) {
						onCheckboxClickListener.onClick(dialog, position, list.isItemChecked(position));
					}
					// Returning here keeps a multi-choice dialog open after each tick.
					return;
				}
				if (onClickListener != null) {
					onClickListener.onClick(dialog, position);
				}
				// Plain lists close after a pick, while single-choice dialogs stay open.
				if (!isSingleChoice) {
					dialog.dismiss();
				}
			}
		});
		if (onItemSelectedListener != null) {
			list.setOnItemSelectedListener(onItemSelectedListener);
		}
		return list;
	}
}
