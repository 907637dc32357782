package com.alravia.ezoutdoor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.CityModel;

import java.util.HashMap;
import java.util.List;

class SwitchCityAdapter extends BaseAdapter {
	final SwitchCityActivity activity;
	
	private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局

	private List<CityModel> cities;// 城市列表

	/**
	 * Also builds cityIndex (letter to position of its first city) and sections (letter at that
	 * position, null elsewhere).
	 */
	public SwitchCityAdapter(SwitchCityActivity activity, Context context, List<CityModel> cities) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);

		this.cities = cities;
		//遍历数组生成首字母索引及其位置对
		activity.cityIndex = new HashMap<String , Integer>();
		activity.sections = new String[cities.size()];
		// Assumes cities are sorted by getNameSort so each first letter of the initials forms one
		// run. For example AK, AS, BJ gives {A:0, B:2} and sections [A, null, B]. If a letter
		// appears again later, its later run overwrites the map entry.
		for (int i = 0; i < cities.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = cities.get(i).getNameSort().substring(0, 1);
			// 上一个汉语拼音首字母，如果不存在为" "
			String previewStr = (i - 1) >= 0 ? cities.get(i - 1).getNameSort().substring(0, 1) : " ";
			if (!previewStr.equals(currentStr)) {
				String name = cities.get(i).getNameSort().substring(0, 1);// 其中的一个首字母
				activity.cityIndex.put(name, i); // 存入HashMap
				activity.sections[i] = name;
			}
		}
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwitchCityViewHolder holder = null;
		if (convertView == null) {
			// 不存在就重新布局
			convertView = inflater.inflate(R.layout.activity_plugin_weather_switch_city_item, null);// 导入布局并赋值给convertview
			holder = new SwitchCityViewHolder(this); // 初始化类
			holder.letterView = (TextView) convertView.findViewById(R.id.letterView);
			holder.nameView = (TextView) convertView.findViewById(R.id.cityView);
			convertView.setTag(holder);
		} else {
			holder = (SwitchCityViewHolder) convertView.getTag();// 否则赋值
		}

		holder.nameView.setText(cities.get(position).getCityName());// 显示名字

		String currentStr = cities.get(position).getNameSort().substring(0, 1);// 当前的汉语拼音首字母
		String previewStr = (position - 1) >= 0 ? cities.get(position - 1).getNameSort().substring(0, 1) : " ";// 上一个汉语拼音首字母，如果不存在为“ ”
		// The header rule matches the index rule, so a letter header appears exactly where
		// cityIndex points.
		if (!previewStr.equals(currentStr)) {// 不一起显示改成gone
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(currentStr);
		} else {
			holder.letterView.setVisibility(View.GONE);
		}

		return convertView;
	}

}
