// Stand-in for the Baidu map SDK: a change of camera, applied by BaiduMap.setMapStatus / animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 21;
	/** newLatLngBounds leaves a tenth of the view free on each side. */
	private static final double FIT_SHARE = 0.8;

	private final LatLng target;
	private final Float zoom;
	private final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	MapStatus apply(MapStatus current, int width, int height) {
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = zoom != null ? zoom : current.zoom;
		if (bounds != null) {
			// Centre and zoom are worked out in Mercator pixels at zoom 0 (a 256 px world).
			double east = Projection.worldX(bounds.northeast.longitude, 0);
			double west = Projection.worldX(bounds.southwest.longitude, 0);
			double north = Projection.worldY(bounds.northeast.latitude, 0);
			double south = Projection.worldY(bounds.southwest.latitude, 0);
			newTarget = Projection.fromWorld((east + west) / 2, (north + south) / 2, 0);
			// Before the view has a size only the centre can move.
			if (width > 0 && height > 0) {
				double scale = Math.min(width * FIT_SHARE / (east - west), height * FIT_SHARE / (south - north));
				newZoom = (float) (Math.log(scale) / Math.log(2));
			}
		}
		newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		return new MapStatus(newTarget, newZoom);
	}
}
