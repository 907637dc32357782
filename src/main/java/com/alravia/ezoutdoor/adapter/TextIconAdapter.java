package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.StringListAdapter;
import com.alravia.ezoutdoor.view.HandyTextView;

/**
 * 
 * 自定义ListViewAdapter，每项显示文字描述和图标
 * 
 */

public class TextIconAdapter extends StringListAdapter {
	
	/**
	 * Icons for the first two rows only; the row at index 2 is drawn without an icon.
	 */
	private int[] imageResources = {R.drawable.photo_album_light, R.drawable.edit_icon_light};
	
	public TextIconAdapter(Context context, String... strings) {
		super(context, strings);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		TextItemHolder holder;
		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the view supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_text_img, null);
			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder = new TextItemHolder(this);
			holder.textView = (HandyTextView) convertView
					.findViewById(R.id.listtext);
			holder.iconView = (ImageView) convertView.findViewById(R.id.listimg);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (TextItemHolder) convertView.getTag();
		}

		// Items are expected to be CharSequence; another type throws here.
		holder.textView.setText((CharSequence) getItem(position));
		//位置等于图片数量时，设置为无图，文字居中
		if (position==imageResources.length) {
			holder.iconView.setVisibility(View.GONE);
			holder.textView.setGravity(Gravity.CENTER);
		} else { //否则按设置的图片资源进行显示
			// Gravity and visibility are reset because a recycled row may come from the centred,
			// icon-less case.
			holder.textView.setGravity(Gravity.LEFT);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setImageResource(imageResources[position]);
		}
		return convertView;
	}
}
