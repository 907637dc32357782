// Stand-in for the Baidu SDK: a point of interest of the base map (the stand-in's map shows none).
package com.baidu.mapapi.map;

public class MapPoi {
	MapPoi() {
	}
}
