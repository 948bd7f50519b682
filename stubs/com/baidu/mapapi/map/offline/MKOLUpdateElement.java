// Stand-in for the Baidu map SDK: a downloaded or downloading city (ratio 0..100; update: a newer package waits).
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	public int ratio;
	public boolean update;
}
