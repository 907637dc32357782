// Stand-in for the Baidu SDK: place search over the stand-in's place list, answered on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.stub.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Pages hold 10 places; a nearby search looks 10 km around its point, nearest first. */
public class PoiSearch {
	private static final int PAGE_CAPACITY = 10;
	private static final double NEARBY_METRES = 10000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns nothing in this stub, as do the other searches, unlike the SDK, whose search methods
	 * return a boolean for whether the request was sent.
	 */
	public void searchInCity(PoiCitySearchOption option) {
		deliver(page(Places.find(option.city, option.keyword), option.pageNum));
	}

	public void searchNearby(final PoiNearbySearchOption option) {
		List<Places.Place> found = new ArrayList<Places.Place>();
		for (Places.Place place : Places.places()) {
			if (place.matches(option.keyword)
					&& DistanceUtil.getDistance(option.location, place.location) <= NEARBY_METRES) {
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<Places.Place>() {
			@Override
			public int compare(Places.Place a, Places.Place b) {
				return Double.compare(distance(a.location), distance(b.location));
			}

			private double distance(LatLng point) {
				return DistanceUtil.getDistance(option.location, point);
			}
		});
		deliver(page(found, option.pageNum));
	}

	public void searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult();
		Places.Place place = Places.place(option.uid);
		if (place == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.name = place.name;
			result.address = place.fullAddress();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	private static PoiResult page(List<Places.Place> found, int pageNum) {
		PoiResult result = new PoiResult();
		for (int i = pageNum * PAGE_CAPACITY; i >= 0 && i < found.size() && i < (pageNum + 1) * PAGE_CAPACITY; i++) {
			Places.Place place = found.get(i);
			PoiInfo info = new PoiInfo();
			info.uid = place.uid;
			info.location = place.location;
			info.hasCaterDetails = place.cater;
			result.pois.add(info);
		}
		if (result.pois.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		return result;
	}

	private void deliver(final PoiResult result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}
}
