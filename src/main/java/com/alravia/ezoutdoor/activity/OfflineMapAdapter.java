/*
 * Lists the activity's offline map downloads, reading activity.cityItems directly so the adapter
 * and the activity share one list. getView recycles rows through an OfflineMapViewHolder kept in
 * the view's tag and builds each status line from the DownloadItem's progress count and status.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.download.DownloadItem;
import com.alravia.ezoutdoor.download.DownloadStatus;

class OfflineMapAdapter extends BaseAdapter {
	final OfflineMapActivity activity;
	
	OfflineMapAdapter(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.cityItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.cityItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		OfflineMapViewHolder holder;
		
		DownloadItem item = (DownloadItem) activity.cityItems.get(position);
		if(view == null) {
			holder = new OfflineMapViewHolder(this);
			view = activity.inflater.inflate(R.layout.offline_list_item, parent, false);
			holder.titleView = (TextView)view.findViewById(R.id.name);
			holder.statusView = (TextView)view.findViewById(R.id.status);
			view.setTag(holder);
		}else{
			holder = (OfflineMapViewHolder)view.getTag();
		}
		holder.titleView.setText(item.getName());
		int count = item.getCount();
		//进度为100%时标记为已下载
		if(count==100) {
			// This writes DOWNLOADED back into the shared item, whatever status it had, so a count
			// of 100 always ends up with the downloaded label.
			item.setStatus(DownloadStatus.DOWNLOADED);
		}
		
		String itemType = "";
		// Examples: NO_STATUS at 40 shows "40%" with no label, PAUSE at 30 shows "30% ",
		// DOWNLOADING at 55 shows "55%【正在下载】", and DELETED shows only "【未下载】" whatever the count.
		switch(item.getStatus()) {
		case NO_STATUS:
			itemType += "【未下载】";
			// From 1 to 99 percent the progress replaces the not-downloaded label instead of being
			// added to it.
			if(count!=0 && count<100) {
				itemType = count + "%";
			}break;
		case PAUSE:
			itemType = itemType + count + "% ";break;
		case DOWNLOADED:
			itemType += "【已下载】";break;
		case DOWNLOADING:
			itemType = itemType + count + "%【正在下载】";break;
		case DELETED:
			itemType += "【未下载】";break;
		case WAITING:
			itemType = itemType + count + "%【等待下载】";break;
		}
		holder.statusView.setText(itemType);
		return view;
	}
}
