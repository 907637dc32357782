package com.alravia.ezoutdoor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Builder whose values all go into its own DialogParams and are applied to an EzAlertDialog
 * instead of the platform dialog. Every AlertDialog.Builder setter is overridden below to route
 * into those params. A superclass setter left without an override would store its value where
 * create() never reads it.
 */
public class EzAlertDialogBuilder extends AlertDialog.Builder {
	
	private final DialogParams params;

	private DialogInterface.OnDismissListener onDismissListener;

	/**
	 * The theme is handed to DialogParams only; the superclass is built with the context alone.
	 */
	public EzAlertDialogBuilder(Context context, int theme) {
		super(context);
		params = new DialogParams(context, theme);
	}

	@Override
	public AlertDialog show() {
		// Goes through the overridden create(), so the dialog shown and returned is the
		// EzAlertDialog with the params applied.
		final AlertDialog dialog = this.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Builds the custom dialog and applies the collected parameters to it.
	 */
	@Override
	public AlertDialog create() {
		// The superclass create() is never called, so nothing stored in the superclass builder
		// reaches this dialog.
		final EzAlertDialog dialog = new EzAlertDialog(params.context);
		// Params are applied to the dialog's controller before the cancel and key settings below
		// are set on the dialog itself.
		params.apply(dialog.controller);
		dialog.setCancelable(params.cancelable);
		// Always set, even when null, so a null listener replaces any cancel listener the dialog
		// had.
		dialog.setOnCancelListener(params.onCancelListener);
		// The key listener is only installed when one was given; a null value leaves the dialog's
		// own key handling in place.
		if (params.onKeyListener != null) {
			dialog.setOnKeyListener(params.onKeyListener);
		}
		if (onDismissListener != null) {
			dialog.setOnDismissListener(onDismissListener);
		}
		return dialog;
	}

	/**
	 * Set the title using the given resource id.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withTitleRes(int titleId) {
		// The resource is resolved now, against the builder's context, not when the dialog is
		// created. An unknown id throws Resources.NotFoundException here.
		params.title = params.context.getText(titleId);
		return this;
	}

	/**
	 * Set the title displayed in the dialog.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withTitle(CharSequence title) {
		params.title = title;
		return this;
	}

	/**
	 * Set the message to display using the given resource id.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withMessageRes(int message) {
		// Resolved immediately like the title; an unknown id throws at this call.
		params.message = params.context.getText(message);
		return this;
	}

	/**
	 * Set the message to display.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withMessage(CharSequence message) {
		params.message = message;
		return this;
	}

	/**
	 * Set a custom view to be the contents of the dialog.
	 * 
	 * @param view
	 *            The view to use as the contents of the dialog.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withView(View view) {
		params.view = view;
		// Resets the spacing flag, so a view set here drops any spacing chosen for an earlier
		// view.
		params.viewSpacingSpecified = false;
		return this;
	}

	/**
	 * Sets whether the dialog is cancelable or not.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withCancelable(boolean cancelable) {
		params.cancelable = cancelable;
		return this;
	}

	/**
	 * Sets the callback that will be called if the dialog is canceled.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		params.onCancelListener = onCancelListener;
		return this;
	}

	/**
	 * Sets the callback that will be called if a key is dispatched to the dialog.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		params.onKeyListener = onKeyListener;
		return this;
	}

	/**
	 * Set a list of items, taken from an array resource, with a listener for the selected item.
	 * 
	 * @param itemsId
	 *            the resource id of an array i.e. R.array.foo
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withItemsRes(int itemsId, final DialogInterface.OnClickListener listener) {
		// The array is read at call time. None of the list methods clear the adapter, cursor or
		// choice flags that other list methods may have set earlier.
		params.items = params.context.getResources().getTextArray(itemsId);
		
		params.onClickListener = listener;
		
		return this;
	}

	/**
	 * Set a list of items with a listener for the selected item.
	 * 
	 * @param items
	 *            the items to be displayed.
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
		// The array reference is stored as given, so later changes to its elements happen before
		// create() reads it.
		params.items = items;
		
		params.onClickListener = listener;
		
		return this;
	}

	/**
	 * Set a list of items, which are supplied by the given {@link ListAdapter}, with a listener for the selected item.
	 * 
	 * @param adapter
	 *            The {@link ListAdapter} to supply the list of items
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
		// The listener is shared with the item and cursor list methods, so the last call decides
		// which listener is kept.
		params.adapter = adapter;
		
		params.onClickListener = listener;
		
		return this;
	}

	/**
	 * Set a single-choice list of items, taken from an array resource.
	 * 
	 * @param items
	 *            the resource id of an array i.e. R.array.foo
	 * @param checkedItem
	 *            the item that is checked initially.
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withSingleChoice(int items, int checkedItem, final DialogInterface.OnClickListener listener) {
		// Only isSingleChoice is set; an isMultiChoice flag from an earlier call stays set.
		params.items = params.context.getResources().getTextArray(items);
		params.onClickListener = listener;
		params.checkedItem = checkedItem;
		params.isSingleChoice = true;
		return this;
	}

	/**
	 * Set a single-choice list of items.
	 * 
	 * @param items
	 *            the items to be displayed.
	 * @param checkedItem
	 *            the item that is checked initially.
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withItemsSingleChoice(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
		
		params.items = items;
		params.onClickListener = listener;
		// checkedItem is a zero-based index into the items array.
		params.checkedItem = checkedItem;
		params.isSingleChoice = true;
		
		return this;
	}

	/**
	 * Set a single-choice list of items, which are supplied by the given {@link ListAdapter}.
	 * 
	 * @param adapter
	 *            The {@link ListAdapter} to supply the list of items
	 * @param checkedItem
	 *            the item that is checked initially.
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withAdapterSingleChoice(final ListAdapter adapter, int checkedItem, final DialogInterface.OnClickListener listener) {
		// The adapter is stored as given and the adapter's own items are shown; no items array is
		// read here.
		params.adapter = adapter;
		params.onClickListener = listener;
		
		params.checkedItem = checkedItem;
		params.isSingleChoice = true;
		return this;
	}

	/**
	 * Set a multi-choice list of items, taken from an array resource.
	 * 
	 * @param itemsId
	 *            the resource id of an array i.e. R.array.foo
	 * @param checkedItems
	 *            specifies which items are checked.
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withMultiChoice(int itemsId, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
		// The multi-choice listener has its own field, separate from the single-click listener.
		params.items = params.context.getResources().getTextArray(itemsId);
		params.onCheckboxClickListener = listener;
		// Expected to hold one flag per item, in the same order as the array resource.
		params.checkedItems = checkedItems;
		params.isMultiChoice = true;
		return this;
	}

	/**
	 * Set a multi-choice list of items.
	 * 
	 * @param items
	 *            the text of the items to be displayed in the list.
	 * @param checkedItems
	 *            specifies which items are checked.
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
		params.items = items;
		params.onCheckboxClickListener = listener;
		params.checkedItems = checkedItems;
		params.isMultiChoice = true;
		return this;
	}

	/**
	 * Set a multi-choice list of items, read from the given cursor.
	 * 
	 * @param cursor
	 *            the cursor used to provide the items.
	 * @param isCheckedColumn
	 *            the column name on the cursor that tells whether an item is checked.
	 * @param labelColumn
	 *            The column name on the cursor containing the string to display in the label.
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withCursorMultiChoice(Cursor cursor, String isCheckedColumn, String labelColumn, final DialogInterface.OnMultiChoiceClickListener listener) {
		// The cursor is stored as given and read when the dialog is built; the builder never moves
		// or closes it.
		params.cursor = cursor;
		params.onCheckboxClickListener = listener;
		// Names the cursor column whose value marks an item as checked.
		params.isCheckedColumn = isCheckedColumn;
		params.labelColumn = labelColumn;
		params.isMultiChoice = true;
		return this;
	}

	/**
	 * Set a list of items, read from the given cursor, with a listener for the selected item.
	 * 
	 * @param cursor
	 *            the cursor used to provide the items.
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * @param labelColumn
	 *            The column name on the cursor containing the string to display in the label.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withCursor(final Cursor cursor, final DialogInterface.OnClickListener listener, String labelColumn) {
		// Unlike the other list methods, the listener comes before the label column, matching the
		// platform setCursor signature.
		params.cursor = cursor;
		params.labelColumn = labelColumn;
		params.onClickListener = listener;
		
		return this;
	}

	/**
	 * Set a single-choice list of items, read from the given cursor.
	 * 
	 * @param cursor
	 *            the cursor to retrieve the items from.
	 * @param checkedItem
	 *            the item that is checked initially.
	 * @param labelColumn
	 *            The column name on the cursor containing the string to display in the label.
	 * @param listener
	 *            notified when an item on the list is clicked.
	 * 
	 * @return This Builder object to allow for chaining of calls to set
	 *         methods
	 */
	public EzAlertDialogBuilder withCursorSingleChoice(Cursor cursor, int checkedItem, String labelColumn, final DialogInterface.OnClickListener listener) {
		params.cursor = cursor;
		params.onClickListener = listener;
		// checkedItem is a zero-based row position in the cursor.
		params.checkedItem = checkedItem;
		params.labelColumn = labelColumn;
		params.isSingleChoice = true;
		
		return this;
	}

	/**
	 * Set a listener to be invoked when an item in the list is selected.
	 * 
	 * @param listener
	 *            The listener to be invoked.
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public EzAlertDialogBuilder withItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
		params.onItemSelectedListener = listener;
		return this;
	}

	/**
	 * Set a custom title view.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public EzAlertDialogBuilder withCustomView(View view) {
		// This replaces the title area, not the dialog content; content views go through withView.
		params.customTitleView = view;
		return this;
	}

	/**
	 * Set the icon from a resource id.
	 * 
	 * @param resId
	 *            the resourceId of the drawable to use as the icon.
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public EzAlertDialogBuilder withIconRes(int resId) {
		// Stored as a resource id; it is not resolved against the context at this point.
		params.iconId = resId;
		return this;
	}

	/**
	 * Set the icon as a {@link Drawable}.
	 * 
	 * @param icon
	 *            The icon's {@link Drawable}
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public EzAlertDialogBuilder withIcon(Drawable icon) {
		params.icon = icon;
		return this;
	}

	/**
	 * Set a listener to be invoked when the positive button of the dialog is pressed.
	 * 
	 * @param textId
	 *            The resource id of the text to display in the positive button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public EzAlertDialogBuilder withPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
		// The button text is resolved now; a null listener still keeps the button text.
		params.positiveButtonText = params.context.getText(textId);	
		params.positiveButtonListener = listener;
		return this;
	}

	/**
	 * Set a listener to be invoked when the positive button of the dialog is pressed.
	 * 
	 * @param text
	 *            The text to display in the positive button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public EzAlertDialogBuilder withPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.positiveButtonText = text;	
		params.positiveButtonListener = listener;
		return this;
	}

	/**
	 * Set a listener to be invoked when the negative button of the dialog is pressed.
	 * 
	 * @param textId
	 *            The resource id of the text to display in the negative button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public EzAlertDialogBuilder withNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
		params.negativeButtonText = params.context.getText(textId);
		params.negativeButtonListener = listener;
		return this;
	}

	/**
	 * Set a listener to be invoked when the negative button of the dialog is pressed.
	 * 
	 * @param text
	 *            The text to display in the negative button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public EzAlertDialogBuilder withNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.negativeButtonText = text;
		params.negativeButtonListener = listener;
		return this;
	}

	/**
	 * Set a listener to be invoked when the neutral button of the dialog is pressed.
	 * 
	 * @param textId
	 *            The resource id of the text to display in the neutral button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public EzAlertDialogBuilder withNeutralButtonRes(int textId, DialogInterface.OnClickListener listener) {
		params.neutralButtonText = params.context.getText(textId);
		params.neutralButtonListener = listener;
		return this;
	}

	/**
	 * Set a listener to be invoked when the neutral button of the dialog is pressed.
	 * 
	 * @param text
	 *            The text to display in the neutral button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public EzAlertDialogBuilder withNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.neutralButtonText = text;
		params.neutralButtonListener = listener;
		return this;
	}

	/**
	 * Sets whether the inverse background is forced.
	 * 
	 * @param inverseBackground
	 *            A boolean to determine if the dialog uses the inverse background or not.
	 */
	public EzAlertDialogBuilder withInverseBackground(boolean inverseBackground) {
		// Only sets the params flag; its effect depends on how the params are applied in create().
		params.forceInverseBackground = inverseBackground;
		return this;
	}

	// -- override super-builder methods

	@Override
	public AlertDialog.Builder setTitle(CharSequence title) {
		// Each override returns this builder, so chained calls through the platform API keep
		// writing into params.
		return withTitle(title);
	}

	@Override
	public AlertDialog.Builder setTitle(int titleId) {
		return withTitleRes(titleId);
	}

	@Override
	public AlertDialog.Builder setCustomTitle(View customTitleView) {
		// Custom title maps to withCustomView, which sets the title view.
		return withCustomView(customTitleView);
	}

	@Override
	public AlertDialog.Builder setMessage(CharSequence message) {
		return withMessage(message);
	}

	@Override
	public AlertDialog.Builder setMessage(int messageId) {
		return withMessageRes(messageId);
	}

	@Override
	public AlertDialog.Builder setIcon(int iconId) {
		return withIconRes(iconId);
	}

	@Override
	public AlertDialog.Builder setIcon(Drawable icon) {
		return withIcon(icon);
	}

	@Override
	public AlertDialog.Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
		return withPositiveButtonRes(textId, listener);
	}

	@Override
	public AlertDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		return withPositiveButton(text, listener);
	}

	@Override
	public AlertDialog.Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
		return withNegativeButtonRes(textId, listener);
	}

	@Override
	public AlertDialog.Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		return withNegativeButton(text, listener);
	}

	@Override
	public AlertDialog.Builder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
		return withNeutralButtonRes(textId, listener);
	}

	@Override
	public AlertDialog.Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		return withNeutralButton(text, listener);
	}

	@Override
	public AlertDialog.Builder setCancelable(boolean cancelable) {
		return withCancelable(cancelable);
	}

	@Override
	public AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		return withCancelListener(onCancelListener);
	}

	@Override
	public AlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		return withKeyListener(onKeyListener);
	}

	@Override
	public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		return this;
	}

	@Override
	public AlertDialog.Builder setItems(int itemsId, final DialogInterface.OnClickListener listener) {
		return withItemsRes(itemsId, listener);
	}

	@Override
	public AlertDialog.Builder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
		return withItems(items, listener);
	}

	@Override
	public AlertDialog.Builder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
		return withAdapter(adapter, listener);
	}

	@Override
	public AlertDialog.Builder setCursor(final Cursor cursor, final DialogInterface.OnClickListener listener, String labelColumn) {
		return withCursor(cursor, listener, labelColumn);
	}

	@Override
	public AlertDialog.Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
		return withMultiChoice(itemsId, checkedItems, listener);
	}

	@Override
	public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
		return withMultiChoiceItems(items, checkedItems, listener);
	}

	@Override
	public AlertDialog.Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, final DialogInterface.OnMultiChoiceClickListener listener) {
		return withCursorMultiChoice(cursor, isCheckedColumn, labelColumn, listener);
	}

	@Override
	public AlertDialog.Builder setSingleChoiceItems(int itemsId, int checkedItem, final DialogInterface.OnClickListener listener) {
		return withSingleChoice(itemsId, checkedItem, listener);
	}

	@Override
	public AlertDialog.Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, final DialogInterface.OnClickListener listener) {
		return withCursorSingleChoice(cursor, checkedItem, labelColumn, listener);
	}

	@Override
	public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
		return withItemsSingleChoice(items, checkedItem, listener);
	}

	@Override
	public AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, final DialogInterface.OnClickListener listener) {
		return withAdapterSingleChoice(adapter, checkedItem, listener);
	}

	@Override
	public AlertDialog.Builder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
		return withItemSelectedListener(listener);
	}

	@Override
	public AlertDialog.Builder setView(View view) {
		// Maps to withView and so also resets the spacing flag.
		return withView(view);
	}

	@Override
	public AlertDialog.Builder setInverseBackgroundForced(boolean forced) {
		return withInverseBackground(forced);

	}
	
}
