// Stand-in for the Baidu SDK: the walking routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
	final List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
	final List<String> suggestions = new ArrayList<String>();

	WalkingRouteResult() {
	}

	public List<WalkingRouteLine> getRouteLines() {
		return lines;
	}

	/** The names of the places an ambiguous start or end could mean. */
	public List<String> getSuggestAddrInfo() {
		return suggestions;
	}
}
