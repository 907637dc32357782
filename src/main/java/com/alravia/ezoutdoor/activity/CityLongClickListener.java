/*
 * Serves as both the long-press handler on a city row and the button handler of the delete dialog
 * it opens. The row position is kept in a field between the two calls.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.download.DownloadItem;

/**
 * A long press on a city that has a started or finished offline map asks whether to delete it;
 * OK deletes the download.
 */
class CityLongClickListener implements AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {

	final OfflineMapActivity activity;
	/**
	 * Set by onItemLongClick and read by onClick; a second long press before an answer replaces
	 * it.
	 */
	private int position;

	CityLongClickListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadItem item = activity.cityItems.get(position);
		// A city with count 0 that is not downloading has nothing to delete, so false leaves the
		// press unhandled.
		if (item.getCount() == 0 && !activity.downloadingIds.contains(String.valueOf(item.getCityId()))) {
			return false;
		}
		this.position = position;
		// The same listener serves both buttons, so onClick tells them apart by which.
		activity.session = MessageDialog.create(activity, activity.getString(R.string.offline_map_delete),
				activity.getString(R.string.offline_map_delete_prompt), activity.getString(R.string.ok), this,
				activity.getString(R.string.cancel), this);
		activity.session.show();
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only which 0 deletes; every other button just closes the dialog.
		if (which == 0) {
			activity.deleteDownload(position, activity.cityItems.get(position).getCityId());
		}
		dialog.dismiss();
	}
}
