// Stand-in for the Baidu map SDK: a line on the map.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
	private int color;

	Polyline(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
