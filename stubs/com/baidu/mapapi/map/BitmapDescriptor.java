// Stand-in for the Baidu map SDK: a marker icon; the stand-in keeps only the drawable id it came from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
