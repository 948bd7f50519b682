// Stand-in for the Baidu map SDK: the answer to an address search (the code never starts one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	GeoCodeResult() {
	}
}
