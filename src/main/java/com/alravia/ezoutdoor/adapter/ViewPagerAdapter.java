/*
 * Adapts a list of grid views as ViewPager pages. Instantiating a page adds its view to the pager
 * and returns it as the key, and destroying removes that same view. isViewFromObject matches pages
 * by identity.
 */
package com.alravia.ezoutdoor.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public int getCount() {
		
       return pages.size();
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		
		((ViewPager) collection).addView(pages.get(position));

        return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view ==object;
	}
	
	private List<GridView> pages = new ArrayList<GridView>();
}
