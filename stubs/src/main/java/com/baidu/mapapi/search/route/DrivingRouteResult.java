// Stand-in for the Baidu SDK: the driving routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	final List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
	final List<String> suggestions = new ArrayList<String>();

	DrivingRouteResult() {
	}

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}

	/** The names of the places an ambiguous start or end could mean. */
	public List<String> getSuggestAddrInfo() {
		return suggestions;
	}
}
