// Stand-in for the Baidu map SDK: the overlay a CircleOptions adds.
package com.baidu.mapapi.map;

public final class Circle extends Overlay {

	Circle() {
	}
}
