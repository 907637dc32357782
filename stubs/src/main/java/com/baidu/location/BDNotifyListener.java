// Stand-in for the Baidu SDK: a distance notification listener (none is ever registered).
package com.baidu.location;

public class BDNotifyListener {

	public void onNotify(BDLocation location, float distance) {
	}
}
