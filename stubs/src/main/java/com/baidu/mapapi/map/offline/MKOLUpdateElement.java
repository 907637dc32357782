// Stand-in for the Baidu SDK: the download state of one city's offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	/** Percent downloaded. */
	public int ratio;
	boolean downloading;
}
