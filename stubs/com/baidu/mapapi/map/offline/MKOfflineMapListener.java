// Stand-in for the Baidu map SDK: offline map events (type MKOfflineMap.TYPE_*; state the city id, or for TYPE_NEW_OFFLINE the number of new packages).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
