/*
 * After inflation, gives every child of the radio group the same tab selector background; with no
 * children nothing changes.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.alravia.ezoutdoor.R;

public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void applyBackgrounds() {
		int count = super.getChildCount();
		// The first, middle and last children are set separately but receive the same drawable. A
		// single child takes it through the count == 1 branch.
		if (count > 1) {
			super.getChildAt(0).setBackgroundResource(
					R.drawable.tab_selector);
			for (int i = 1; i < count - 1; i++) {
				super.getChildAt(i).setBackgroundResource(
						R.drawable.tab_selector);
			}
			super.getChildAt(count - 1).setBackgroundResource(
					R.drawable.tab_selector);
		} else if (count == 1) {
			super.getChildAt(0).setBackgroundResource(
					R.drawable.tab_selector);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyBackgrounds();
	}

}
