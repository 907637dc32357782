package com.alravia.ezoutdoor.view;

import android.view.View;

/**
 * Told by ViewFlow when another position comes into view.
 */
public interface ViewFlowListener {
	public void onSwitched(View view, int position);
}
