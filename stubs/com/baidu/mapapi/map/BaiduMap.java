// Stand-in for the Baidu map SDK: the map of one MapView; overlays and camera kept as data, listeners called on the main thread.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	/** A tap this close to a marker's point (in dp) hits the marker. */
	private static final float MARKER_HIT_DP = 24;

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private final Projection projection = new Projection(this);
	// The SDK opens on Beijing at level 12 until a caller moves the camera.
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private boolean myLocationEnabled;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapLoadedCallback loadedCallback;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
	}

	/** Stand-in only: what is drawn now, in the order it was added, so a test can read it. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		final MapStatus next = update.apply(status, viewWidth(), viewHeight());
		if (next.zoom == status.zoom && next.target.latitude == status.target.latitude
				&& next.target.longitude == status.target.longitude)
			return;
		status = next;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = statusChangeListener;
				if (listener != null) {
					listener.onMapStatusChangeStart(next);
					listener.onMapStatusChange(next);
					listener.onMapStatusChangeFinish(next);
				}
			}
		});
	}

	/** The stand-in does not animate: the camera jumps as with setMapStatus. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Projection getProjection() {
		return projection;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	/** Called once, on the main thread, when the map view has been laid out (at once if it already has). */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (mapView.isLaidOut())
			onViewLaidOut();
	}

	void onViewLaidOut() {
		final OnMapLoadedCallback callback = loadedCallback;
		if (callback == null)
			return;
		loadedCallback = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	/** A tap on the view: the top marker near it gets onMarkerClick, otherwise the map gets onMapClick. */
	void onTap(float x, float y) {
		float radius = MARKER_HIT_DP * mapView.getResources().getDisplayMetrics().density;
		Marker hit = null;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				Point p = projection.toScreenLocation(marker.getPosition());
				if (Math.hypot(p.x - x, p.y - y) <= radius && (hit == null || marker.zIndex >= hit.zIndex))
					hit = marker;
			}
		}
		if (hit != null) {
			if (markerClickListener != null)
				markerClickListener.onMarkerClick(hit);
		} else if (mapClickListener != null) {
			mapClickListener.onMapClick(projection.fromScreenLocation(x, y));
		}
	}

	/** Pending status and load callbacks are dropped with the view. */
	void destroy() {
		handler.removeCallbacksAndMessages(null);
	}

	int viewWidth() {
		return mapView.getWidth();
	}

	int viewHeight() {
		return mapView.getHeight();
	}
}
