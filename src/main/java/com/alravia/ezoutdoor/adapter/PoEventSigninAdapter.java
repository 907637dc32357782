/*
 * Lists the users who signed in to an event, one po_event_single_sign_item row each with avatar,
 * nickname, signature and latest sign time. Rows are recycled through a PoEventSigninHolder stored
 * in the view tag, and every field is set on each bind so no value carries over from a previous
 * position. Unlike the fuzzy-search list, the avatar is always requested by URL from the user id,
 * with a default drawable shown until it loads.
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
import com.alravia.ezoutdoor.model.PoEventSignin;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.List;

// 用于显示用户签到情况
public class PoEventSigninAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private List<PoEventSignin> signins;
	
	public PoEventSigninAdapter(Context context, List<PoEventSignin> signins){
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
		PoEventSigninHolder holder=null;
		
		if(convertView==null){
			convertView = inflater.inflate(R.layout.po_event_single_sign_item, null);
			holder = new PoEventSigninHolder(this);
			holder.avatar=(CacheView)convertView.findViewById(R.id.user_avatar);
			holder.nick = (HandyTextView)convertView.findViewById(R.id.nick);
			holder.signature = (HandyTextView)convertView.findViewById(R.id.signature);
			holder.time = (HandyTextView)convertView.findViewById(R.id.mark_time);
			
			convertView.setTag(holder);
			Log.v("lr", "null getView "+position+" "+convertView);
		}else{
			holder = (PoEventSigninHolder) convertView.getTag();
			Log.v("lr", "getView "+position+" "+convertView);
		}
		
        // No local cache file is checked here; setImageFromUrl is given the URL and the
        // placeholder on every bind.
        String url = ImageUrls.getAvatarUrl(signins.get(position).getUserId());
        holder.avatar.setImageFromUrl(url, R.drawable.default_userava);
        
        holder.nick.setText(signins.get(position).getNick());
        holder.signature.setText(signins.get(position).getSignature());
        // A missing max sign time gives an empty label, which also clears any time left on a
        // recycled row.
        if (signins.get(position).getMaxSigtime() != null) {
        	// The time is unboxed to int and shown with CommonUtils.formatCountdown rather than as
        	// a date.
        	holder.time.setText(CommonUtils.formatCountdown(signins.get(position).getMaxSigtime().intValue()));
		} else {
			holder.time.setText("");
		}
		return convertView;
	}
}
