/*
 * List adapter over the activity's addresses list, read afresh on every call, so that list is the
 * live data source and positions double as item ids. Rows are inflated once and then reused
 * through the AddressViewHolder stored in each row's tag.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Address;

class AddressListAdapter extends BaseAdapter
{
	final AddEditEventTranslateActivity activity;
	
	AddressListAdapter(AddEditEventTranslateActivity activity){
		this.activity = activity;
	}
	
	public Address getAddress(int index){
		return activity.addresses.get(index);
	}
	
	@Override
	public int getCount() {
		return activity.addresses.size();
	}

	@Override
	public Object getItem(int index) {
		return getAddress(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.list_item_event_address, null);
			holder = new AddressViewHolder(this, convertView);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		Address address = getAddress(index);

		// set addressText
		if (address != null && address.address != null
				&& !address.address.trim().equals("")) {
			holder.addressText.setVisibility(View.VISIBLE);
			holder.addressText.setText(address.address);
		} else {
			holder.addressText.setVisibility(View.GONE);
		}

		return convertView;
	}

}
