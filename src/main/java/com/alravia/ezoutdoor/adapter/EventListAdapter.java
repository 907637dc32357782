/*
 * Lists events, each row showing a logo, name, time range, address without the city prefix, a
 * pattern badge and the distance from a given location. Rows are recycled through EventListHolder.
 * Distance is measured with Baidu's DistanceUtil from the supplied point to the event's
 * coordinates. Up to 1000 it is shown in whole metres; above 1000 it is shown in kilometres with
 * one decimal.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {

	public EventListAdapter(Context context, ArrayList<Event> events, LatLng location) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.events = events;
		this.location = location;
	}

	public int getCount() {

		return events.size();
	}

	public Object getItem(int position) {
		return events.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		EventListHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the view supplied
		// by ListView is null.
		if (view == null) {
			view = inflater.inflate(R.layout.event_listitem, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new EventListHolder(this);
			holder.avatarView = (CacheView) view
					.findViewById(R.id.event_listitem_logo);
			holder.nameView = (HandyTextView) view
					.findViewById(R.id.event_listitem_name);
			holder.startTimeView = (HandyTextView) view
					.findViewById(R.id.event_listitem_start);
			holder.endTimeView = (HandyTextView) view
					.findViewById(R.id.event_listitem_end);
			holder.addressView = (HandyTextView) view
					.findViewById(R.id.event_listitem_address);
			holder.distanceView = (HandyTextView) view
					.findViewById(R.id.event_listitem_distance);
			holder.patternView = (ImageView) view
					.findViewById(R.id.event_listitem_pt);

			view.setTag(holder);

			Log.v("lr", "null getView " + position + " " + view);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (EventListHolder) view.getTag();

			Log.v("lr", "getView " + position + " " + view);
		}

		Event event = events.get(position);

		// The logo is loaded from the URL built from the event id, with event_default as the
		// placeholder.
		String path = ImageUrls.getEventImageUrl(events.get(position).getEventId());
		holder.avatarView.setImageFromUrl(path, R.drawable.event_default);
		holder.startTimeView.setText(CommonUtils.formatTimestamp(event
				.getEventStartTime().longValue()));
		holder.endTimeView.setText(" ~ "
				+ CommonUtils.formatTimestamp(event
						.getEventEndTime().longValue()));
		holder.addressView.setText(CommonUtils
				.stripCityPrefix(event.getAddressNameInfo()));
		holder.nameView.setText(event.getEventName());

		// Patterns 1, 4 and 5 each get their own badge. Any other value hides the badge, which
		// also clears one left on a recycled row. getEventPattern must not return null here.
		if (event.getEventPattern().equals("1")) {
			holder.patternView.setVisibility(View.VISIBLE);
			holder.patternView.setBackgroundResource(R.drawable.result_gs);
		} else if (event.getEventPattern().equals("4")) {
			holder.patternView.setVisibility(View.VISIBLE);
			holder.patternView.setBackgroundResource(R.drawable.result_fzhd);
		} else if (event.getEventPattern().equals("5")) {
			holder.patternView.setVisibility(View.VISIBLE);
			holder.patternView.setBackgroundResource(R.drawable.result_ch);
		} else {
			holder.patternView.setVisibility(View.GONE);
		}

		// 百度坐标，latitude：纬度，longitude经度；经纬度均为0时不显示距离
		Double latitude = location.latitude;
		Double longitude = location.longitude;

		// Setting empty text clears a distance left on a recycled row. location itself must be
		// non-null.
		if (latitude == 0 && longitude == 0) {
			holder.distanceView.setText("");
		} else {
			LatLng eventPoint = new LatLng(event.getLatitude(),
					event.getLongitude());
			double distance = DistanceUtil.getDistance(location, eventPoint);// 米
			// 保留小数
			if (distance > 1000) {
				// For example, 2345.6 m becomes 2.3456, which rounds half up to 2.3km; 1000.4 m
				// shows as 1.0km.
				BigDecimal bigDecimal = new BigDecimal(distance / 1000);
				bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
				holder.distanceView
						.setText(String.valueOf(bigDecimal) + "km");
			} else {
				// For example, 999.5 m rounds half up to 1000m, so this branch can also print
				// 1000.
				BigDecimal bigDecimal = new BigDecimal(distance);
				bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
				holder.distanceView
						.setText(String.valueOf(bigDecimal) + "m");
			}
		}

		return view;
	}

	private LatLng location;
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<Event> events;
}
