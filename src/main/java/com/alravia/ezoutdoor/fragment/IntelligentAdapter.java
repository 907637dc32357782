/*
 * Shows one list row for each prize record in a list it shares with its fragment, reusing rows
 * through a view holder stored in each row's tag. For each row it looks up the city name by the
 * record's city id, builds the prize logo image address from the prize id, and formats the win
 * time. The adapter keeps no copy of the data, so items added to the shared list appear only after
 * notifyDataSetChanged is called on it.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.CityModel;
import com.alravia.ezoutdoor.model.Intelligent;
import com.alravia.ezoutdoor.net.CityDatabase;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

class IntelligentAdapter extends BaseAdapter {
	final FirstIntelligentFragment fragment;
	private LayoutInflater inflater;
	private ArrayList<Intelligent> intelligents;
	private Context context;

	/**
	 * The list is held by reference, so IntelligentLoadTask can append to the fragment's items and
	 * then just notify this adapter.
	 */
	public IntelligentAdapter(FirstIntelligentFragment fragment, Context context,ArrayList intelligents) {
		this.fragment = fragment;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.intelligents = intelligents;
	}

	@Override
	public int getCount() {
		return intelligents.size();
	}

	@Override
	public Object getItem(int arg0) {
		return intelligents.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Positions serve as ids, so an id names a place in the list, not a particular record.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		FirstIntelligentViewHolder holder;
		// A new row is inflated only when there is no recycled view; its holder is attached with
		// setTag so later calls can skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.intelligent_item_activthree, null);
			holder = new FirstIntelligentViewHolder(this);
			
			holder.logo = (CacheView) convertView.findViewById(R.id.intelligent_logo_1);
			holder.title=(HandyTextView) convertView.findViewById(R.id.tv_prizesname);
			holder.city=(HandyTextView) convertView.findViewById(R.id.city);
			holder.time=(HandyTextView) convertView.findViewById(R.id.winningTime);
			holder.prizeName=(HandyTextView) convertView.findViewById(R.id.prize_name);
		

			convertView.setTag(holder);
			Log.v("lr", "null getView " + position + " " + convertView);
		} else {
			// A recycled row already carries the holder set above, so the cast relies on every row
			// coming from this method.
			holder = (FirstIntelligentViewHolder) convertView.getTag();
			Log.v("lr", "getView " + position + " " + convertView);
		}
		// A city database helper is created on every getView call and the city is looked up by the
		// record's city id.
		CityDatabase dbHelper = new CityDatabase(fragment.baseApplication);
		CityModel model = dbHelper.findCityById(intelligents.get(position).getEventCityId());
		// The address is the server prefix, the prize id, then "/logo.jpg"; for prize id 42 it
		// ends in "42/logo.jpg".
		String imageProfilePath = ServerApi.prizeImageUrl + intelligents.get(position).getPrizeId() + "/" + "logo.jpg";
		holder.logo.setImageFromUrl(imageProfilePath,
				R.drawable.default_event_logo);
		
		// The win time is cast to long before formatting as month, day and time; the appended
		// empty string turns the result into text.
		holder.time.setText(CommonUtils.formatMonthDayTime((long)intelligents.get(position).getWinTime())+"");
		holder.city.setText(model.getCityName());
		holder.prizeName.setText(intelligents.get(position).getPrizeName());
		
		holder.title.setText(intelligents.get(position).getEventName());
		
		return convertView;
	}


}
