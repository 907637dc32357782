/*
 * Mutable holder pairing a Context with the current and previous network state, both null until
 * assigned.
 */
package com.alravia.ezoutdoor.net;

import android.content.Context;
import android.net.NetworkInfo;

public class NetworkState {
	public NetworkState(Context context) {
		this.context = context;
	}

	private Context context;
	public NetworkInfo.State state = null;
	public NetworkInfo.State prevState = null;
}
