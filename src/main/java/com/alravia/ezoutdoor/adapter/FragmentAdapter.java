/*
 * Supplies a fixed list of fragments to a pager, treating a null list as zero pages.
 */
package com.alravia.ezoutdoor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
	
	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
    public Fragment getItem(int position) {
        // A null or empty list yields null. Otherwise position indexes the list directly, so it
        // must be below the list's size.
        return fragments != null && fragments.size() != 0 ? fragments.get(position) : null;
    }
}
