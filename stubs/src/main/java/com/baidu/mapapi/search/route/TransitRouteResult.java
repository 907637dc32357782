// Stand-in for the Baidu SDK: the transit routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
	final List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
	final List<String> suggestions = new ArrayList<String>();

	TransitRouteResult() {
	}

	public List<TransitRouteLine> getRouteLines() {
		return lines;
	}

	/** The names of the places an ambiguous start or end could mean. */
	public List<String> getSuggestAddrInfo() {
		return suggestions;
	}
}
