/*
 * Lists events in event_list_item2 rows. Each row shows the event image, start and end time, the
 * address with its city prefix stripped, a marker for patterns 1, 4 and 5, and the distance from a
 * fixed origin. Rows are recycled through an EventListHolder stored as the view's tag. Distance
 * comes from Baidu's DistanceUtil and is shown in metres up to 1000 and in kilometres with one
 * decimal above that.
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

public class EventDetailAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Event> events;
	/**
	 * Reference point for the distance column; a value of exactly (0, 0) leaves that column blank.
	 */
	private LatLng origin;

	public EventDetailAdapter(Context c, ArrayList<Event> l, LatLng origin) {
		context = c;
		inflater = LayoutInflater.from(context);
		events = l;
		this.origin = origin;
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order, not event identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventListHolder viewHolder;
		// A row is inflated and its views looked up only when no recycled view is supplied.
		if (convertView == null) { 
			// 第一次获取该项布局,进行实例化操作---"内存中组合对象"
			convertView = inflater.inflate(R.layout.event_list_item2, null);
			viewHolder = new EventListHolder(this);
			viewHolder.avatarView = (CacheView) convertView.findViewById(R.id.avatarView);
			viewHolder.nameView = (HandyTextView) convertView.findViewById(R.id.nameView);;
			viewHolder.startTimeView = (HandyTextView) convertView.findViewById(R.id.startTimeView);
			viewHolder.endTimeView = (HandyTextView) convertView.findViewById(R.id.endTimeView);
			viewHolder.addressView = (HandyTextView) convertView.findViewById(R.id.addressView);
			viewHolder.patternView = (ImageView) convertView.findViewById(R.id.patternView);
			viewHolder.distanceView = (HandyTextView) convertView.findViewById(R.id.distanceView);
			convertView.setTag(viewHolder);
			Log.v("lr", "null getView " + position + " " + convertView);
		} else {
			// 第二次及以后,convertView非空,直接获取,不进行实例化操作
			// 避免了set get数据重复操作
			viewHolder = (EventListHolder) convertView.getTag();
			Log.v("lr", "getView " + position + " " + convertView);
		}
		String url = ImageUrls.eventImageUrl(events.get(position).getEventId());
		viewHolder.avatarView.setImageFromUrl(url, R.drawable.base_image_empty);
		// The stored time goes through intValue and back to long before formatting, so only values
		// within int range pass unchanged.
		viewHolder.startTimeView.setText(CommonUtils.formatMonthDayTime((long) events.get(position).getEventStartTime().intValue()));
		viewHolder.endTimeView.setText(" ~ " + CommonUtils.formatMonthDayTime((long) events.get(position).getEventEndTime().intValue()));
		viewHolder.nameView.setText(events.get(position).getEventName());
		viewHolder.addressView.setText(CommonUtils.stripCityPrefix(events.get(position).getAddressNameInfo()));
		// The final else hides the marker, which matters because a recycled row may still show the
		// marker of a previous event.
		if (events.get(position).getEventPattern().equals("1")){
			viewHolder.patternView.setVisibility(View.VISIBLE);
			viewHolder.patternView.setBackgroundResource(R.drawable.ri_marker);
		}else if (events.get(position).getEventPattern().equals("4")){
			viewHolder.patternView.setVisibility(View.VISIBLE);
			viewHolder.patternView.setBackgroundResource(R.drawable.pattern_four_marker);
		}else if (events.get(position).getEventPattern().equals("5")){
			viewHolder.patternView.setVisibility(View.VISIBLE);
			viewHolder.patternView.setBackgroundResource(R.drawable.tu_marker);
		}else{
			viewHolder.patternView.setVisibility(View.GONE);
		}
		
		// The origin is treated as unknown only when both coordinates are exactly zero.
		if (origin.latitude == 0 && origin.longitude == 0){
			viewHolder.distanceView.setText("");
		}else{
			double distance  = DistanceUtil.getDistance(origin, new LatLng(events.get(position).getLatitude(),events.get(position).getLongitude()));
			// Strictly above 1000 m the value is shown in km rounded half up to one decimal:
			// 2345.6 gives "2.3km". Otherwise it is shown in whole metres: 999.5 rounds to
			// "1000m", and exactly 1000 also stays "1000m".
			if (distance > 1000){
				BigDecimal bd = new BigDecimal(distance/1000).setScale(1, BigDecimal.ROUND_HALF_UP);
				viewHolder.distanceView.setText(bd + "km");
			}else{
				BigDecimal bd = new BigDecimal(distance).setScale(0, BigDecimal.ROUND_HALF_UP);
				viewHolder.distanceView.setText(bd + "m");
			}
		}
		return convertView;
	}
}
