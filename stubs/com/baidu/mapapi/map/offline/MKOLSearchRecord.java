// Stand-in for the Baidu map SDK: a city offered for offline download (size in bytes).
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int size;
}
