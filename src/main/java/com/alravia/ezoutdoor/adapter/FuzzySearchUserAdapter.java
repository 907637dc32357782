/*
 * Shows users found by a fuzzy search, one fuzzy_search_user_item row each with avatar, name,
 * description and an action button. The avatar comes from a local file named after the user id
 * when one exists, and otherwise from a URL built by ImageUrls, with a default drawable as
 * placeholder. Rows are recycled through a FuzzySearchViewHolder kept in the view tag. Each bind
 * gives the button a FriendAddClickListener that holds this adapter and the row position.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.model.FuzzySearchUser;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 这个类用于绑定listview数据
 */
public class FuzzySearchUserAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The caller's list is kept rather than copied, so edits by the caller change what getCount
	 * and getView see.
	 */
	ArrayList<FuzzySearchUser> users;
	private Map<String, Object> params = null;
	private boolean flag = false;
	BaseApplication app = BaseApplication.getInstance();
	ApiClient dataManager = ApiClient.getInstance();
	/**
	 * Passed in by the caller and kept on the adapter; getView itself does not use it.
	 */
	Handler handler;
	
	
	public FuzzySearchUserAdapter(Context context, ArrayList<FuzzySearchUser> users, Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.users = users;
		this.handler = handler;
	}
	
	public int getCount() {
		return users.size();
	}

	public Object getItem(int position) {
		return users.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Each user's id is a string parsed with Integer.parseInt to build the avatar URL, so a
	 * non-numeric id throws NumberFormatException.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		FuzzySearchViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fuzzy_search_user_item, null);
			holder = new FuzzySearchViewHolder(this);
			holder.avatar = (CacheView) convertView.findViewById(R.id.avatar);
			holder.nameView = (HandyTextView) convertView.findViewById(R.id.name);
			holder.infoView = (HandyTextView) convertView.findViewById(R.id.info);
			holder.actionButton = (Button) convertView.findViewById(R.id.action_button);
			convertView.setTag(holder);
			Log.v("lr", "null getView " + position + " " + convertView);
		}else{
			holder = (FuzzySearchViewHolder) convertView.getTag();
			holder = (FuzzySearchViewHolder) convertView.getTag();
			Log.v("lr", "getView " + position + " " + convertView);
		}
		
		//加载头像：
		String url = ImageUrls.getAvatarUrl(Integer.parseInt(users.get(position).id));
        
        // Local cache path, e.g. id "42" gives IMAGE_DIR + "user42.jpg"; the same id string is
        // used for the URL.
        String avatarPath = StoragePaths.IMAGE_DIR + "user" + users.get(position).id + ".jpg";
        File file = new File(avatarPath);
        if (file.exists()) {// 缓存存在
            // The cached file is decoded on every bind, on the thread calling getView.
            Bitmap avatar = BitmapFactory.decodeFile(avatarPath);
            holder.avatar.setImageBitmap(avatar);
        } else {
            // 下载新的头像
            holder.avatar.setImageFromUrl(url, R.drawable.default_userava);
        }
        
        holder.nameView.setText(users.get(position).getUserName());
        holder.infoView.setText(users.get(position).describe);
        
        // A new listener is set on every bind so a recycled button acts on its current position,
        // not the one it was first created for.
        holder.actionButton.setOnClickListener(new FriendAddClickListener(this, position));
	    
		return convertView;
	}

}
