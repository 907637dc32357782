/*
 * Ends the city picker when a city is tapped. It toasts the choice, stores the city name in the
 * application cache under "city" and returns it to the caller as the "switchCity" extra with
 * RESULT_OK.
 */
package com.alravia.ezoutdoor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.CityModel;

class SwitchCityItemClickListener implements AdapterView.OnItemClickListener {
	final SwitchCityActivity activity;
	
	SwitchCityItemClickListener(SwitchCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The city comes from the list's current adapter, so the position indexes whatever list
		// that adapter shows.
		CityModel cm = (CityModel) activity.listView.getAdapter().getItem(position);
		activity.showToastMessage(activity.getText(R.string.city_switch_success) + cm.getCityName());
		BaseApplication application = (BaseApplication)activity.getApplication();
		application.cache.put("city", cm.getCityName());
		//设置返回结果
		Intent intent = new Intent();
		intent.putExtra("switchCity", cm.getCityName());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
