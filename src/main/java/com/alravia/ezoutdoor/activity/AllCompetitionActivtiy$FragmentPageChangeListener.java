/*
 * Keeps the tab buttons of AllCompetitionActivtiy in step with page swipes: when a page is
 * selected, the matching tab is checked through the activity's package-visible fields.
 */
package com.alravia.ezoutdoor.activity;

import android.support.v4.view.ViewPager;

public class AllCompetitionActivtiy$FragmentPageChangeListener implements ViewPager.OnPageChangeListener {
	final AllCompetitionActivtiy activity;

	public AllCompetitionActivtiy$FragmentPageChangeListener(AllCompetitionActivtiy activity)
	{
		super();
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	@Override
	public void onPageSelected(int position)
	{
        // Positions outside the fragments list are ignored, and only pages 0 and 1 have tabs.
        // Checking a tab triggers the activity's onCheckedChanged, which sets the pager to the
        // page it is already on.
        if (position >= 0 && position < activity.fragments.size()) {

            switch (position) {
            case 0:
                activity.firstTab.setChecked(true);
                break;
            case 1:
            	activity.secondTab.setChecked(true);
                break;
            }

        }
	}
}
