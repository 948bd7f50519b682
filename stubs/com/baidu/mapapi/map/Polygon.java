// Stand-in for the Baidu map SDK: the overlay a PolygonOptions adds.
package com.baidu.mapapi.map;

public final class Polygon extends Overlay {

	Polygon() {
	}
}
