/*
 * Shows the ranked list in activity.treasures, reading the activity's list directly so the load
 * task's appends appear after notifyDataSetChanged. Each row shows its rank (position plus one, so
 * position 0 shows 1), the user's 75x75 avatar from the server, nickname, three counts, score and
 * city.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.TreasureIntelligent;

class TreasureAdapter extends BaseAdapter
{
	final TreasureIntelligentActivity activity;

	TreasureAdapter(TreasureIntelligentActivity activity) {
		this.activity = activity;
	}
	
	public TreasureIntelligent getTreasure(int position)
	{
		return (TreasureIntelligent) activity.treasures.get(position);
	}

	@Override
	public int getCount() {
		return activity.treasures.size();
	}

	@Override
	public Object getItem(int position) {
		return getTreasure(position);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextItemHolder holder = null;
		// 判断当前布局是否被复用
		if (convertView == null)
		{
			// Both branches read the holder back from the view's tag, so a newly inflated view's
			// tag must already hold its TextItemHolder once that constructor returns.
			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.activity_treasure_item, null);
			// 实例化holder对象，将布局文件中的imageView和TextView作为holder的成员，放入该对象
			holder = new TextItemHolder(this, convertView);
		}
		// 从缓存中获取holder对象
		holder = (TextItemHolder) convertView.getTag();
		// 获取当前条目对应的传过来的集合中的bean
		TreasureIntelligent treasure = getTreasure(position);
		// The avatar address is userImageUrl followed by the user id and /75x75/logo.jpg; for user
		// 42 it ends in 42/75x75/logo.jpg.
		String fileName = ServerApi.userImageUrl
				+ treasure.getUserId()
				+ "/"
				+ "75x75"
				+ "/"
				+ "logo.jpg";
		// 加载图片
		holder.imageView.setImageFromUrl(fileName,R.drawable.abouticon);
		// 设置序号
		holder.titleView.setText(new StringBuilder().append(position+1).toString());
		holder.priceView.setText(treasure.getNick());
		// 设置描述
		holder.statusView.setText(new StringBuilder().append(treasure.getCount1()).toString());
		holder.locationView.setText(new StringBuilder().append(treasure.getCount2()).toString());
		holder.addressView.setText(new StringBuilder().append(treasure.getCount3()).toString());
		holder.countView.setText(new StringBuilder().append(treasure.getScore()).toString());
		holder.dateView.setText(treasure.getCity());

		return convertView;
	}

}
