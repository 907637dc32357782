// Stand-in for the Baidu SDK: plans routes between points or places of the stand-in's place list, answered on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.stub.Places;

import java.util.List;

/**
 * A route is one straight line from start to end. A place name that matches no place of its city
 * gives RESULT_NOT_FOUND; one that matches several gives AMBIGUOUS_ROURE_ADDR with their names as
 * suggestions.
 */
public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		LatLng start = resolve(option.from, result, result.suggestions);
		LatLng end = resolve(option.to, result, result.suggestions);
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			result.lines.add(new WalkingRouteLine(start, end));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		LatLng start = resolve(option.from, result, result.suggestions);
		LatLng end = resolve(option.to, result, result.suggestions);
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			result.lines.add(new DrivingRouteLine(start, end));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		LatLng start = resolve(option.from, result, result.suggestions);
		LatLng end = resolve(option.to, result, result.suggestions);
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			result.lines.add(new TransitRouteLine(start, end));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	/** The node's point, or null with the result's error set (not found wins over ambiguous). */
	private static LatLng resolve(PlanNode node, SearchResult result, List<String> suggestions) {
		if (node.location != null) {
			return node.location;
		}
		List<Places.Place> found = Places.find(node.city, node.place);
		if (found.size() == 1) {
			return found.get(0).location;
		}
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				result.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
			}
			for (Places.Place place : found) {
				suggestions.add(place.name);
			}
		}
		return null;
	}
}
