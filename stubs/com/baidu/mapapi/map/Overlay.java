// Stand-in for the Baidu map SDK: something drawn on the map; the stand-in keeps overlays as data only.
package com.baidu.mapapi.map;

public abstract class Overlay {

	Overlay() {
	}
}
