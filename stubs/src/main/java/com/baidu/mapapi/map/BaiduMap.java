// Stand-in for the Baidu SDK: the map's state in memory (status, overlays, info window, my-location layer) and the app's listeners.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.stub.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the map's state in memory and draws no tiles, traffic or overlays, unlike the SDK: status
 * updates take effect at once, each firing the listener's start, change and finish in turn, and
 * MapView's touches become taps, marker drags and scrolls resolved through the projection.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 19;
	private static final int NORMAL_COLOUR = 0xFFEDE8DC;
	private static final int SATELLITE_COLOUR = 0xFF3B5238;

	private final MapView view;
	private final Projection projection = new Projection(this);
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status;
	private int mapType;
	private boolean trafficEnabled;
	private boolean loaded;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private InfoWindow infoWindow;

	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapLoadedCallback loadedCallback;

	// touch state
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean moved;
	private Marker touched;

	BaiduMap(MapView view, MapStatus initial) {
		this.view = view;
		status = new MapStatus(Places.cities().get(0).center, 12, 0);
		if (initial != null) {
			status = resolve(MapStatusUpdateFactory.newMapStatus(initial));
		}
		setMapType(MAP_TYPE_NORMAL);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus next = resolve(update);
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
		status = next;
		view.requestLayout();
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	/** Nothing is drawn, so the animation ends at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Null before the view has been attached to a window. */
	public Projection getProjection() {
		return loaded ? projection : null;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		// Only the background colour changes; no satellite imagery is shown, unlike the SDK.
		view.setBackgroundColor(mapType == MAP_TYPE_SATELLITE ? SATELLITE_COLOUR : NORMAL_COLOUR);
	}

	public void setTrafficEnabled(boolean enabled) {
		// Only stored; no traffic layer is drawn.
		trafficEnabled = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	/** In FOLLOWING and COMPASS mode the map recentres on the new position. */
	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		if (myLocationEnabled && myLocationConfiguration != null
				&& myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
			setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		overlay.map = null;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.showInfoView(window);
	}

	public void hideInfoWindow() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// The SDK takes this call on any thread; the view changes on the main thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					hideInfoWindow();
				}
			});
			return;
		}
		if (infoWindow != null) {
			view.removeInfoView();
			infoWindow = null;
		}
	}

	/** Hands a picture of the map view to the callback on the main thread. */
	public void snapshot(final SnapshotReadyCallback callback) {
		// The picture holds the background colour and any info window view, but no map tiles or
		// markers, unlike the SDK's snapshot.
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSnapshotReady(bitmap);
			}
		});
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	MapStatus status() {
		return status;
	}

	Projection projection() {
		return projection;
	}

	InfoWindow infoWindow() {
		return infoWindow;
	}

	int width() {
		return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
	}

	int height() {
		return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
	}

	float density() {
		return view.getResources().getDisplayMetrics().density;
	}

	void loaded() {
		if (!loaded) {
			loaded = true;
			if (loadedCallback != null) {
				loadedCallback.onMapLoaded();
			}
		}
	}

	private MapStatus resolve(MapStatusUpdate update) {
		LatLng target = status.target;
		float zoom = status.zoom;
		float overlook = status.overlook;
		if (update.status != null) {
			target = update.status.target != null ? update.status.target : target;
			zoom = Float.isNaN(update.status.zoom) ? zoom : update.status.zoom;
			overlook = Float.isNaN(update.status.overlook) ? overlook : update.status.overlook;
		}
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		if (update.boundsA != null) {
			double x1 = Projection.x(update.boundsA.longitude);
			double x2 = Projection.x(update.boundsB.longitude);
			double y1 = Projection.y(update.boundsA.latitude);
			double y2 = Projection.y(update.boundsB.latitude);
			target = new LatLng(Projection.latitude((y1 + y2) / 2), Projection.longitude((x1 + x2) / 2));
			double tile = projection.worldSize(0);
			// the box fills at most 80 percent of the view, so that markers on its edge stay inside
			double fit = 0.8 * Math.min(width() / (Math.abs(x2 - x1) * tile), height() / (Math.abs(y2 - y1) * tile));
			if (!Double.isInfinite(fit)) {
				zoom = (float) (Math.log(fit) / Math.log(2));
			}
		}
		return new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), overlook);
	}

	/** The topmost visible marker within 24 dp of the pixel, or null. */
	private Marker markerAt(float x, float y) {
		Marker hit = null;
		float radius = 24 * density();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker && ((Marker) overlay).visible
					&& (hit == null || overlay.zIndex >= hit.zIndex)) {
				Point p = projection.toScreenLocation(((Marker) overlay).position);
				if (Math.hypot(p.x - x, p.y - y) <= radius) {
					hit = (Marker) overlay;
				}
			}
		}
		return hit;
	}

	/** A tap clicks a marker or the map; a drag moves a draggable marker or scrolls the map. */
	boolean onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Second-finger events fall to the default branch, so there is no pinch zoom as in the
		// SDK.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			moved = false;
			touched = markerAt(x, y);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!moved) {
				if (Math.hypot(x - downX, y - downY) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
					return true;
				}
				moved = true;
				if (touched != null && touched.draggable) {
					if (markerDragListener != null) {
						markerDragListener.onMarkerDragStart(touched);
					}
				} else if (uiSettings.scrollGesturesEnabled && statusChangeListener != null) {
					statusChangeListener.onMapStatusChangeStart(status);
				}
			}
			if (touched != null && touched.draggable) {
				touched.position = projection.fromScreenLocation(x, y);
				if (markerDragListener != null) {
					markerDragListener.onMarkerDrag(touched);
				}
			} else if (uiSettings.scrollGesturesEnabled) {
				LatLng target = projection.fromScreenLocation(width() / 2f - (x - lastX), height() / 2f - (y - lastY));
				status = new MapStatus(target, status.zoom, status.overlook);
				view.requestLayout();
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChange(status);
				}
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (moved && touched != null && touched.draggable) {
				if (markerDragListener != null) {
					markerDragListener.onMarkerDragEnd(touched);
				}
			} else if (moved) {
				if (uiSettings.scrollGesturesEnabled && statusChangeListener != null) {
					statusChangeListener.onMapStatusChangeFinish(status);
				}
			} else {
				view.performClick();
				if (touched != null) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick(touched);
					}
				} else if (mapClickListener != null) {
					mapClickListener.onMapClick(projection.fromScreenLocation(x, y));
				}
			}
			touched = null;
			return true;
		default:
			return true;
		}
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/**
		 * Never called here, since this map has no points of interest.
		 */
		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}
}
