// Stand-in for the Baidu SDK: a city found by the offline map search.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
}
