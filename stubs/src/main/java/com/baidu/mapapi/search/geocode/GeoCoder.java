// Stand-in for the Baidu SDK: geocoding over the stand-in's place list, answered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.stub.Places;

import java.util.List;

public class GeoCoder {
	/** A point farther than this from every place of the list has no address. */
	private static final double MAX_REVERSE_METRES = 50000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** The centre of the city the address names, else the first place of the city matching the address. */
	public void geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		Places.City named = Places.city(option.address);
		List<Places.Place> found = Places.find(option.city, option.address);
		if (named != null) {
			result.location = named.center;
		} else if (!found.isEmpty()) {
			result.location = found.get(0).location;
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	/** The address of the nearest place of the list. */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		Places.Place place = Places.nearest(option.location, MAX_REVERSE_METRES);
		if (place == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			Places.City city = Places.city(place.city);
			result.address = place.fullAddress();
			result.detail.province = city == null ? "" : city.province;
			result.detail.city = place.city;
			result.detail.district = place.district;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
