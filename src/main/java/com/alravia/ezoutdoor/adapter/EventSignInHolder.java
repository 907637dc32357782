/*
 * Holds the address and time views of one sign-in row for reuse.
 */
package com.alravia.ezoutdoor.adapter;

import com.alravia.ezoutdoor.view.HandyTextView;

public class EventSignInHolder {
	final EventSignInAdapter adapter;
	HandyTextView address;
	HandyTextView time;
	
	public EventSignInHolder(EventSignInAdapter adapter) {
		this.adapter = adapter;
	}
}
