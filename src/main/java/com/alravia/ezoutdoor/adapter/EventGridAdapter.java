/*
 * Fills a grid with event cards showing the cover image, start and end time, address and name, and
 * recycles each card through an EventGridHolder tag. One static KJBitmap loads every cover. When a
 * cover fails, ImageLoadCallback loads the event creator's avatar URL into the same view.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

import org.kymjs.kjframe.KJBitmap;

public class EventGridAdapter extends BaseAdapter {
	/**
	 * Static, so every EventGridAdapter uses this same loader instance.
	 */
	private static KJBitmap bitmapLoader = new KJBitmap();
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Event> events;

	public EventGridAdapter(Context c, ArrayList<Event> l) {
		context = c;
		inflater = LayoutInflater.from(context);
		events = l;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventGridHolder viewHolder;
		if (convertView == null) { 
			// 第一次获取该项布局,进行实例化操作---"内存中组合对象"
			
			convertView = inflater.inflate(R.layout.event_grid_item, null);
			viewHolder = new EventGridHolder(this);
			viewHolder.avatarView = (CacheView) convertView.findViewById(R.id.avatarView);
			viewHolder.nameView = (HandyTextView) convertView.findViewById(R.id.nameView);;;
			// The holder's timeView is bound to the startTimeView id and shows the start time.
			viewHolder.timeView = (HandyTextView) convertView.findViewById(R.id.startTimeView);
			viewHolder.endTimeView = (HandyTextView) convertView.findViewById(R.id.endTimeView);
			viewHolder.addressView = (HandyTextView) convertView.findViewById(R.id.addressView);
			convertView.setTag(viewHolder);
			Log.v("lr", "null getView " + position + " " + convertView);
		} else {
			// 第二次及以后,convertView非空,直接获取,不进行实例化操作
			// 避免了set get数据重复操作
			viewHolder = (EventGridHolder) convertView.getTag();
			Log.v("lr", "getView " + position + " " + convertView);
		}
		
		// 显示活动图片，加载失败时显示创建者头像
		String path = ImageUrls.creatorAvatarUrl(events.get(position).getCreateBy());
		// The cover URL is tried first; the creator avatar URL goes along only as the fallback for
		// a failed load.
		displayAvatar(viewHolder.avatarView, ImageUrls.eventCoverUrl(events.get(position).getEventId()),path);
		viewHolder.timeView.setText(CommonUtils.formatMonthDayTime((long) events.get(position).getEventStartTime().intValue()));
		viewHolder.endTimeView.setText(" ~ "+CommonUtils.formatMonthDayTime((long) events.get(position).getEventEndTime().intValue()));
		// The address is shown as stored, without the city prefix stripping done in
		// EventDetailAdapter.
		viewHolder.addressView.setText(events.get(position).getAddressNameInfo());
		viewHolder.nameView.setText(events.get(position).getEventName());
		return convertView;
	}
	
	private void displayAvatar(CacheView avatarView, String url, String path){
		// base_image_bp shows while loading. Each call makes a new callback so the fallback path
		// stays tied to this view.
		bitmapLoader.display(avatarView, url, R.drawable.base_image_bp,0,0, new ImageLoadCallback(this, avatarView, path));
	}
	
}
