// Stand-in for the Baidu SDK: reports the position given by the stub.location.* system properties on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.stub.Places;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * While started, reports a GPS fix every scan span (once when the span is under 1000 ms) and on each
 * requestLocation(). Each fix reads the system properties stub.location.latitude, .longitude,
 * .radius, .direction, .speed, .city and .address anew; unset ones default to the first place of the
 * stand-in's place list (radius 10 m, direction and speed 0). A registered BDNotifyListener hears
 * onNotify from the first fix within its radius after one outside it (or the first fix).
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final List<BDNotifyListener> notifyListeners = new ArrayList<BDNotifyListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			report();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	private final Runnable once = new Runnable() {
		@Override
		public void run() {
			report();
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(tick);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
		handler.removeCallbacks(once);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			handler.post(once);
		}
	}

	public void registerNotify(BDNotifyListener listener) {
		listener.inside = false;
		notifyListeners.add(listener);
	}

	public void removeNotifyEvent(BDNotifyListener listener) {
		notifyListeners.remove(listener);
	}

	private void report() {
		if (!started) {
			return;
		}
		BDLocation location = currentLocation();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
		for (BDNotifyListener notify : new ArrayList<BDNotifyListener>(notifyListeners)) {
			float distance = (float) DistanceUtil.getDistance(here, new LatLng(notify.latitude, notify.longitude));
			boolean wasInside = notify.inside;
			notify.inside = distance <= notify.radius;
			if (notify.inside && !wasInside) {
				notify.onNotify(location, distance);
			}
		}
	}

	private BDLocation currentLocation() {
		Places.Place home = Places.places().get(0);
		BDLocation location = new BDLocation();
		location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		location.setLocType(BDLocation.TypeGpsLocation);
		location.setLatitude(Double.parseDouble(System.getProperty("stub.location.latitude",
				String.valueOf(home.location.latitude))));
		location.setLongitude(Double.parseDouble(System.getProperty("stub.location.longitude",
				String.valueOf(home.location.longitude))));
		location.setRadius(Float.parseFloat(System.getProperty("stub.location.radius", "10")));
		location.setSpeed(Float.parseFloat(System.getProperty("stub.location.speed", "0")));
		location.setDirection(Float.parseFloat(System.getProperty("stub.location.direction", "0")));
		if (option.needAddress) {
			location.city = System.getProperty("stub.location.city", home.city);
			location.setAddrStr(System.getProperty("stub.location.address", home.fullAddress()));
			Places.City city = Places.city(location.city);
			location.province = city == null ? null : city.province;
		}
		return location;
	}
}
