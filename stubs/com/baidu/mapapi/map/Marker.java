// Stand-in for the Baidu map SDK: a marker on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng position;
	final int zIndex;
	private BitmapDescriptor icon;
	private float anchorX;
	private float anchorY;
	private Bundle extraInfo;

	Marker(MarkerOptions options) {
		position = options.position;
		zIndex = options.zIndex;
		icon = options.icon;
		anchorX = options.anchorX;
		anchorY = options.anchorY;
		extraInfo = options.extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void setAnchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
