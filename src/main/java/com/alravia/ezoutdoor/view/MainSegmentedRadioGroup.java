/*
 * Styles the first four children of a radio group by position once XML inflation finishes, so its
 * layout must hold at least four children.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.alravia.ezoutdoor.R;

public class MainSegmentedRadioGroup extends RadioGroup {

	public MainSegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainSegmentedRadioGroup(Context context) {
		super(context);
	}
	
	private void setButtonBackgrounds() {
		super.getChildAt(0).setBackgroundResource(R.drawable.main_segmented_rb_selector);
		super.getChildAt(1).setBackgroundResource(R.drawable.main_rb_sep);
		super.getChildAt(2).setBackgroundResource(2130838078);
		super.getChildAt(3).setBackgroundResource(2130838116);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children are looked up by index, so this must run only after inflation has added
		// them.
		setButtonBackgrounds();
	}
}
