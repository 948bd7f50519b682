/*
 * Per-point record that MapManager uses to swap a track marker between its plain icon and its
 * move-type icon.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.selravan.kids.extra.net.LocusResult;

public class MoveTypeItem {
	LocusResult locusResult;
	BitmapDescriptor movetypeIcon;
	BitmapDescriptor icon;
	Marker marker;
	int groupIndex;
}
