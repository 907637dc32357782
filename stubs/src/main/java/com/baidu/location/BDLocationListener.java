// Stand-in for the Baidu SDK: receives the location client's fixes.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
