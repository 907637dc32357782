/*
 * Binds a list of EventSignIn records to rows of event_signin_item, showing each sign-in's address
 * and formatted time. Rows are recycled: the two text views are looked up once when a row is
 * inflated, stored in an EventSignInHolder set as the row's tag, and read back from the tag on
 * reuse. Count and items come straight from the list, so changes to it show once the view
 * refreshes.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.EventSignIn;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.List;

public class EventSignInAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private List<EventSignIn> signins;
	
	public EventSignInAdapter(Context context,List<EventSignIn> signins){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.signins = signins;
	}

	@Override
	public int getCount() {
		return signins.size();
	}

	@Override
	public Object getItem(int position) {
		return signins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventSignInHolder holder=null;
		
		// A null convertView means no row is available to recycle, so a fresh row and holder are
		// built; the Log.v calls trace which path each position took.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.event_signin_item, null);
			holder = new EventSignInHolder(this);
			
			holder.address = (HandyTextView)convertView.findViewById(R.id.sign_address);
			holder.time = (HandyTextView)convertView.findViewById(R.id.sign_time);
			
			convertView.setTag(holder);
			Log.v("lr", "null getView "+position+" "+convertView);
		}else{
			holder = (EventSignInHolder) convertView.getTag();
			Log.v("lr", "getView "+position+" "+convertView);
		}
		
        holder.address.setText(signins.get(position).eventSigninAddress);
        // eventSigninTime is unboxed with intValue, so a null time throws here; the int is passed
        // to CommonUtils.formatDateTime for display.
        holder.time.setText(CommonUtils.formatDateTime(signins.get(position).eventSigninTime.intValue()));
        
		return convertView;
	}
}
