/*
 * Row holder for the address list: finds the row's editable address field once and stores itself
 * as the row's tag so the adapter can reuse it.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.ClearEditText;

class AddressViewHolder {
	final AddressListAdapter adapter;
	ClearEditText addressText;

	public AddressViewHolder(AddressListAdapter adapter, View view) {
		this.adapter = adapter;

		addressText = (ClearEditText) view
				.findViewById(R.id.et_user_input);
		view.setTag(this);
	}
}
