/*
 * Supplies list rows for the prize list from the activity's dajiangs list, which is read live on
 * every call. Each row is inflated once and given a holder with its child views, and the holder is
 * reused for recycled rows. Every call rebinds the prize image, name, count, event name, time
 * range and pattern icon.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.model.Dajiang;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;

public class DaJiangAdapter extends BaseAdapter {
	private Context context;
	final DaJiangListActivity activity;

	public DaJiangAdapter(DaJiangListActivity daJiangListActivity, Context parent) {
		activity = daJiangListActivity;
		context = parent;
	}

	@Override
	public int getCount() {
		// The count and items track the activity's list directly, so callers must notify the
		// adapter after changing that list.
		return this.activity.dajiangs.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.dajiangs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Dajiang dj = (Dajiang) getItem(position);
		DaJiangViewHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			// Inflating with a null parent avoids attaching the row. Child lookups happen only
			// here, and later calls reuse the tagged holder.
			convertView = inflater.inflate(R.layout.prize_item, null);

			holder = new DaJiangViewHolder(this);
			holder.prizeImage = (CacheView) convertView
					.findViewById(R.id.prize_image);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.prize_name_text);
			holder.countText = (TextView) convertView
					.findViewById(R.id.prize_count_text);
			holder.eventNameText = (TextView) convertView
					.findViewById(R.id.event_name_text);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.start_end_time_text);
			holder.patternIcon = (ImageView)convertView.findViewById(R.id.event_pattern_icon);

			convertView.setTag(holder);
		} else {
			holder = (DaJiangViewHolder) convertView.getTag();
		}
		String imageUrl = ImageUrls.prizeImageUrl(dj.getPrizeId());
		holder.prizeImage.setImageFromUrl(imageUrl,R.drawable.default_prize_image);
		holder.nameText.setText(dj.getPrizeName());
		// The prize count is wrapped in fixed label text around the number.
		holder.countText.setText("共" + dj.getPrizeCount() + "个");
		holder.eventNameText.setText(dj.getEvent().getEventName());
		// The start and end times are read as Integers, narrowed with intValue and widened back to
		// long for formatting. The result is joined as "start ~ end".
		holder.timeText
				.setText(new StringBuilder(CommonUtils.formatMonthDayTime(
						(long) dj.getEvent().getEventStartTime().intValue())).append(
						" ~ ").append(CommonUtils.formatMonthDayTime((long)dj.getEvent().getEventEndTime().intValue()))
						.toString());
		// Pattern "1" gets the locate icon, "4" the reach icon and "5" the clue icon. Any other
		// pattern hides the icon, which also clears an icon left on a recycled row.
		if (dj.getEvent().getEventPattern().equals("1")) {
			holder.patternIcon.setVisibility(View.VISIBLE);
			holder.patternIcon.setBackgroundResource(R.drawable.locate_blue);
		} else if (dj.getEvent().getEventPattern().equals("4")) {
			holder.patternIcon.setVisibility(View.VISIBLE);
			holder.patternIcon.setBackgroundResource(R.drawable.reachtype_icon);
		} else if (dj.getEvent().getEventPattern().equals("5")) {
			holder.patternIcon.setVisibility(View.VISIBLE);
			holder.patternIcon.setBackgroundResource(R.drawable.clue_type_black);
		} else {
			holder.patternIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
