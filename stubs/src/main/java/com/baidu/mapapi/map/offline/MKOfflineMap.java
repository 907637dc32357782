// Stand-in for the Baidu SDK: offline maps of the place list's cities; downloads only count up in memory, kept for the whole device as the SDK keeps them.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.stub.Places;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A started download gains 10 percent every 200 ms on the main thread until it is complete, paused
 * or removed; the listener hears of each change. The downloads are the device's: every instance sees
 * them, and destroying one pauses the running downloads.
 */
public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	private static final int STEP_MILLIS = 200;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private static final Map<Integer, MKOLUpdateElement> elements = new TreeMap<Integer, MKOLUpdateElement>();
	private MKOfflineMapListener listener;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			boolean more = false;
			for (MKOLUpdateElement element : new ArrayList<MKOLUpdateElement>(elements.values())) {
				if (element.downloading) {
					element.ratio = Math.min(100, element.ratio + 10);
					element.downloading = element.ratio < 100;
					more |= element.downloading;
					changed(element.cityID);
				}
			}
			if (more) {
				handler.postDelayed(this, STEP_MILLIS);
			}
		}
	};

	public void init(MKOfflineMapListener listener) {
		this.listener = listener;
	}

	/** The cities of that name, empty when there is none. */
	public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
		ArrayList<MKOLSearchRecord> records = new ArrayList<MKOLSearchRecord>();
		Places.City city = Places.city(cityName);
		if (city != null) {
			MKOLSearchRecord record = new MKOLSearchRecord();
			record.cityID = city.id;
			record.cityName = city.name;
			records.add(record);
		}
		return records;
	}

	/** Null when no download was ever started. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return elements.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(elements.values());
	}

	public void start(int cityId) {
		Places.City city = Places.city(cityId);
		if (city == null) {
			return;
		}
		MKOLUpdateElement element = elements.get(cityId);
		if (element == null) {
			element = new MKOLUpdateElement();
			element.cityID = cityId;
			elements.put(cityId, element);
		}
		if (element.ratio < 100 && !element.downloading) {
			element.downloading = true;
			handler.removeCallbacks(step);
			handler.postDelayed(step, STEP_MILLIS);
			changed(cityId);
		}
	}

	public void pause(int cityId) {
		MKOLUpdateElement element = elements.get(cityId);
		if (element != null && element.downloading) {
			element.downloading = false;
			changed(cityId);
		}
	}

	public void remove(int cityId) {
		if (elements.remove(cityId) != null) {
			changed(cityId);
		}
	}

	public void destroy() {
		handler.removeCallbacks(step);
		listener = null;
		for (MKOLUpdateElement element : elements.values()) {
			element.downloading = false;
		}
	}

	private void changed(int cityId) {
		if (listener != null) {
			listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
		}
	}
}
