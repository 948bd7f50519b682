// Stand-in for the Baidu map SDK: screen position of a point: Web-Mercator (256 px tiles, a world of 256 * 2^zoom px) around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	/** Pixels from the map view's top left corner; points off the view fall outside 0..width / 0..height. */
	public Point toScreenLocation(LatLng latLng) {
		MapStatus s = map.getMapStatus();
		double x = worldX(latLng.longitude, s.zoom) - worldX(s.target.longitude, s.zoom) + map.viewWidth() / 2.0;
		double y = worldY(latLng.latitude, s.zoom) - worldY(s.target.latitude, s.zoom) + map.viewHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	LatLng fromScreenLocation(float x, float y) {
		MapStatus s = map.getMapStatus();
		double wx = worldX(s.target.longitude, s.zoom) + x - map.viewWidth() / 2.0;
		double wy = worldY(s.target.latitude, s.zoom) + y - map.viewHeight() / 2.0;
		return fromWorld(wx, wy, s.zoom);
	}

	private static double worldSize(float zoom) {
		return 256 * Math.pow(2, zoom);
	}

	static double worldX(double longitude, float zoom) {
		return (longitude + 180) / 360 * worldSize(zoom);
	}

	static double worldY(double latitude, float zoom) {
		double sin = Math.sin(Math.toRadians(latitude));
		sin = Math.max(-0.9999, Math.min(0.9999, sin));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
	}

	static LatLng fromWorld(double x, double y, float zoom) {
		double size = worldSize(zoom);
		double longitude = x / size * 360 - 180;
		double n = Math.PI - 2 * Math.PI * y / size;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new LatLng(latitude, longitude);
	}
}
