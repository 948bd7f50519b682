// Stand-in for the Baidu map SDK: a point of interest on the base map (the plain stand-in map shows none).
package com.baidu.mapapi.map;

public final class MapPoi {

	private MapPoi() {
	}
}
