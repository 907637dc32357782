/*
 * Opens ImagesActivity with the adapter's whole URL list and the tapped image's index within that
 * list.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alravia.ezoutdoor.activity.ImagesActivity;

import java.util.ArrayList;

class LoopImageClickListener implements View.OnClickListener {

	LoopImageClickListener(LoopImageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final LoopImageAdapter adapter;
	private final int position;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImagesActivity.class);
		Bundle bundle = new Bundle();
		// The cast requires the adapter's list to actually be an ArrayList.
		bundle.putSerializable("urls", (ArrayList<String>) adapter.imageUrls);
		// Reduces the looping position to a real index; for example, 8 with 3 URLs gives 2.
		bundle.putInt("image_position", position % adapter.imageUrls.size());
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}

}
