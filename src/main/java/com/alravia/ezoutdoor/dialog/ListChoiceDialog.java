/*
 * Shows a list inside a MessageDialog, passes the tapped row's position to an ItemChoiceListener
 * and then closes the dialog.
 */
package com.alravia.ezoutdoor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;

public class ListChoiceDialog extends MessageDialog implements AdapterView.OnItemClickListener {

	private ListView listView;
	private BaseAdapter adapter;
	private ItemChoiceListener listener;

	public ListChoiceDialog(Context context) {
		super(context);
		addCustomView(R.layout.dialog_list_choice_layout);
		listView = (ListView)findViewById(R.id.lv_choice);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener a tap does nothing and the dialog stays open; with one, the listener
		// runs before dismiss.
		if(listener != null) {
			listener.onItemChosen(position);
			dismiss();
		}
	}
	
	/**
	 * A null adapter is still stored, but the list keeps whatever adapter it already had.
	 */
	public void bindAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		if(this.adapter != null) {
			listView.setAdapter(this.adapter);
		}
	}
	
	public void setItemListener(ItemChoiceListener listener) {
		this.listener = listener;
	}
}
