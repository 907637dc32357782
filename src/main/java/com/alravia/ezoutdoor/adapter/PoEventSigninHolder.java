/*
 * Holds the avatar, nickname, signature and time views of one sign-in row, so PoEventSigninAdapter
 * looks them up only once.
 */
package com.alravia.ezoutdoor.adapter;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

public class PoEventSigninHolder {
	final PoEventSigninAdapter adapter;
	CacheView avatar;
	HandyTextView nick;
	HandyTextView signature;
	HandyTextView time;
	
	public PoEventSigninHolder(PoEventSigninAdapter adapter) {
		this.adapter = adapter;
	}
}
