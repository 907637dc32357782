/*
 * Handles taps on MainFragment's banner. Type "0" reloads adverts using the advert's parms parsed
 * as an int; type "2" opens HTML5AdcActivity with parms as its url; other types do nothing.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.alravia.ezoutdoor.activity.HTML5AdcActivity;
import com.alravia.ezoutdoor.view.BannerClickCallback;

class BannerClickListener implements BannerClickCallback {

	final MainFragment owner;

	BannerClickListener(MainFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onBannerClick(int position) {
		// The modulo wraps positions past the end of the list: with 3 adverts, position 7 maps to
		// index 1.
		int currentIndex = position % owner.advertList.size();
		// 添加处理内链的方法
		if (owner.advertList.get(currentIndex).getType().equals("0")) {
			owner.loadAdverts(Integer.parseInt(owner.advertList.get(currentIndex).getParms()));
		} else if (owner.advertList.get(currentIndex).getType().equals("2")) {
			Intent intent = new Intent(owner.getActivity(), HTML5AdcActivity.class);
			
			Bundle bundle = new Bundle();  
			bundle.putSerializable("url", owner.advertList.get(currentIndex).getParms());
			intent.putExtras(bundle);       
			
			owner.getActivity().startActivity(intent);
		}
	}

}
