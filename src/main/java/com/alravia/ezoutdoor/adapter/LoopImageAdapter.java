/*
 * Feeds a banner that appears endless: the count is maximal and each position maps onto the URL
 * list by modulo, so with 3 URLs position 5 shows URL 2. Each bound view is tagged with its URL.
 * It also gets a click listener that opens the image viewer at that image.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.alravia.ezoutdoor.R;

import java.util.List;

public class LoopImageAdapter extends BaseAdapter {

	public LoopImageAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		query = new AQuery(this.context);
		this.imageUrls = imageUrls;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// 数量取最大值，配合取模循环显示图片
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	AQuery query;
	List<String> imageUrls;
	Context context;
	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.banner_image, null);
		}

		// The image view is looked up on every bind, because no holder is kept.
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.banner_image);

		// AQuery loads the image with memory cache off and file cache on, at target width 300,
		// with bg_image as the fallback.
		query.id(imageView).image(
				imageUrls.get(position % imageUrls.size()), 
				false, true, 300, R.drawable.bg_image);

		convertView.setTag(imageUrls.get(position % imageUrls.size()));

		// A new listener replaces the one on a recycled view and carries the raw position; the
		// listener reduces it modulo the list size.
		convertView.setOnClickListener(new LoopImageClickListener(this,position));

		return convertView;
	}

}
