/*
 * Binds a list of Intelligent records to intelligent_item rows for a SecondIntelligentFragment.
 * Each row shows a prize logo loaded from a URL built from the prize id, along with the event name
 * and the prize name. It also shows the win time formatted as month, day and time, and a city name
 * looked up by city id. Rows are recycled through an IntelligentViewHolder stored as the view's
 * tag, so findViewById runs only when a row is inflated.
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

class SecondIntelligentAdapter extends BaseAdapter{
	final SecondIntelligentFragment fragment;
	private Context context;
    private LayoutInflater inflater;
    /**
     * The list passed to the constructor is kept as given, so items the fragment adds to it show
     * up after notifyDataSetChanged.
     */
    private ArrayList<Intelligent> items;// 定义的列表数据源
	public SecondIntelligentAdapter(SecondIntelligentFragment fragment, Context context, ArrayList items) {
		this.fragment = fragment;
		this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items are inserted before it.
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IntelligentViewHolder viewHolder=null;
        if (convertView == null) {
            // The row is inflated with no parent, so layout params meant for a parent container
            // are not applied to its root.
            convertView = inflater.inflate(R.layout.intelligent_item, null);
            viewHolder=new IntelligentViewHolder(this);
            viewHolder.image = (CacheView) convertView.findViewById(R.id.intelligent_logo);
            viewHolder.title=(HandyTextView) convertView.findViewById(R.id.intelligent_title);
            viewHolder.city=(HandyTextView) convertView.findViewById(R.id.intelligent_city);
            viewHolder.time=(HandyTextView) convertView.findViewById(R.id.intelligent_time);
            viewHolder.prize=(HandyTextView) convertView.findViewById(R.id.intelligent_prize);
            convertView.setTag(viewHolder);
            Log.v("lr", "null getView "+position+" "+convertView);
        } else {
            viewHolder=(IntelligentViewHolder) convertView.getTag();
            Log.v("lr", "getView "+position+" "+convertView);
        }
        
        // A new CityDatabase is built from the fragment's application each time a row is bound,
        // recycled or not.
        CityDatabase cityDatabase = new CityDatabase(fragment.baseApplication);
		CityModel cityModel = cityDatabase.findCityById(items.get(position).getEventCityId());

		// For example, prize id 7 gives prizeImageUrl followed by "7/logo.jpg".
		String imgUrl = ServerApi.prizeImageUrl+items.get(position).getPrizeId()+"/"+"logo.jpg";
		
	    viewHolder.image.setImageFromUrl(imgUrl, R.drawable.addphoto_default);
	    // The empty-string prefix turns whatever formatMonthDayTime returns into text for setText.
	    viewHolder.time.setText(""+CommonUtils.formatMonthDayTime(items.get(position).getWinTime()));
	    viewHolder.city.setText(cityModel.getCityName());
	    viewHolder.prize.setText(items.get(position).getPrizeName());
	    viewHolder.title.setText(items.get(position).getEventName());
        
        return convertView;
    }
}
