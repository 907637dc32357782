/*
 * Pages a fixed list of prebuilt emoji views in a ViewPager. Each page's key object is the view
 * itself: it is added to the pager when instantiated and removed by position when destroyed. That
 * is why the identity comparison in isViewFromObject matches them.
 */
package com.alravia.ezoutdoor.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class EmojiViewPagerAdapter extends PagerAdapter {
	private List<View> emojiViews;
	
	public EmojiViewPagerAdapter(List<View> emojiViews) {
		this.emojiViews = emojiViews;
		
	}
	
	@Override
	public void destroyItem(View view, int position, Object arg2) {
		((ViewPager) view).removeView(emojiViews.get(position));
	}

	@Override
	public int getCount() {
		return emojiViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(emojiViews.get(position));
		return emojiViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
