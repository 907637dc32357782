/*
 * Feeds a looping banner to an adapter view. It reports a maximal count, maps each position onto
 * the URL list by modulo and reuses inflated rows through CachedImageViewHolder. Each image is
 * loaded through AQuery, which prefers a cached file that still decodes. A cached file that cannot
 * be decoded is deleted and its URL is fetched again.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.alravia.ezoutdoor.R;

import java.io.File;
import java.util.List;

public class CachedImageAdapter extends BaseAdapter {

	public CachedImageAdapter(Context context, List<String> imageUrls) {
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
	private List<String> imageUrls;
	private Context context;
	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CachedImageViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.banner_image, null);

			holder = new CachedImageViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.banner_image);

			convertView.setTag(holder);
		} else {
			holder = (CachedImageViewHolder) convertView.getTag();
		}

		// When the list is non-null it must also be non-empty, because every lookup takes position
		// modulo its size. For example, position 7 with 3 URLs shows URL 1. A null list leaves a
		// recycled row showing its previous image.
		if (imageUrls != null) {

			File cached = query.getCachedFile(imageUrls.get(position
					% imageUrls.size()));
			
			if (cached == null || !cached.exists()) {

				// With no usable cache file, the image is fetched from the URL with memory cache
				// off and file cache on, at target width 399, with bg_image as the fallback.
				query.id(holder.imageView).image(
						imageUrls.get(position % imageUrls.size()), 
						false, true, 399, R.drawable.bg_image);

			} else {
				// The decode only checks that the cached file is a valid image. The bitmap is then
				// discarded and AQuery loads the file itself.
				Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
				
				if (bitmap != null) {
					query.id(holder.imageView).image(cached, 399);
				} else {
					// 缓存文件无法解码时删除并重新下载
					cached.delete();
					
					query.id(holder.imageView).image(
							imageUrls.get(position % imageUrls.size()), 
							false, true, 399, R.drawable.bg_image);
				}

			}
		}

		return convertView;
	}

}
