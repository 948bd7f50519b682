/*
 * Static map helpers that parse packed coordinate strings and convert GPS coordinates to Baidu
 * coordinates through one shared, lazily created converter. They also compute a marker rotation
 * between two track points and keep the latest time string for each terminal.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.selravan.kids.extra.net.LocusResult;

import java.util.HashMap;

public class MapUtils {
	
	private static HashMap<String, String> times = new HashMap<String, String>();
	/**
	 * desc is "x,y;x,y;...", and each entry is scored by x+y. imax ends at the last entry with the
	 * highest score. If that is not entry 0, only entry 0 moves to the end; for example,
	 * "1,2;5,5;0,0" gives "5,5;0,0;1,2".
	 */
	public static String sort(String desc) {
		String[] points = desc.split(";");
		int i=0;
		int[] scores = new int[points.length];
		for (;i<points.length;i++) {
			String[] split = points[i].split(",");
			scores[i] = Integer.parseInt(split[0])+Integer.parseInt(split[1]);
		}
		int imax = 0;
		for(i=1;i<scores.length;i++){
			if(scores[imax]>scores[i])
				continue;
			else {
				imax = i;
			}
		}
		if (imax!=0) {
			StringBuilder sb = new StringBuilder();
			for(i=1;i<points.length;i++){
				sb.append(points[i]).append(";");
			}
			sb.append(points[0]);
			desc = sb.toString();
		}
		return desc;
	}
	
	
	/**
	 * Created on first use by baiduLatLng or getCenter, set to convert from GPS.
	 */
	private static CoordinateConverter converter = null;
	public static LatLng baiduLatLng(LatLng source){
		if(converter == null){
			converter = new CoordinateConverter();
			converter.from(CoordType.GPS);
		}
		return converter.coord(source).convert();
	}
	
	/**
	 * source is "lat,lng" scaled by 1E6, so "39900000,116400000" gives 39.9, 116.4.
	 */
	public static LatLng LatLng(String source){
		String[] strs = source.split(",");
		double latitude = Double.parseDouble(strs[0])/1E6;
		double longitude = Double.parseDouble(strs[1])/1E6;
		return new LatLng(latitude,longitude);
		
	}
	
	public static LatLng getCenter(String source){
		if(converter == null){
			converter = new CoordinateConverter();
			converter.from(CoordType.GPS);
		}
		// After each ';' becomes ',', fields 1 and 3 are read as longitudes and fields 2 and 4 as
		// latitudes, and field 0 is unused. For example, fields 116, 40, 118, 38 give longitude
		// 117 and latitude 39, which are then converted from GPS.
		source = source.replaceAll(";",",");
		String[] strs = source.split(",");
		double longitude = (Double.parseDouble(strs[3])-Double.parseDouble(strs[1]))/2+Double.parseDouble(strs[1]);
		double latitude = (Double.parseDouble(strs[2])-Double.parseDouble(strs[4]))/2+Double.parseDouble(strs[4]);
		return converter.coord(new LatLng(latitude,longitude)).convert();
	}
	
	/**
	 * Returns the asin of the latitude step over the distance, in whole degrees from -90 to 90,
	 * with p2 due north giving 90. When p1 lies east of p2 (lx > 0) it returns -(angle+180).
	 * Identical points give NaN, which Math.round turns into 0.
	 */
	public static float getRotate(LocusResult p1,LocusResult p2){
		double lx = p1.baidulng - p2.baidulng;
		double ly = p2.baidulat - p1.baidulat;
		
		double l = Math.sqrt(lx*lx+ly*ly);
		double sin = ly/l;
		long rotate = Math.round(Math.asin(sin)/Math.PI*180);
		if(lx>0){
			return -(rotate+180);
		}
		return rotate;
	}
	/**
	 * Returns the later of the new time and the terminal's last stored time, compared as longs,
	 * and stores the result. With old 20 and new 10 it returns 20. If either value fails to parse,
	 * the new value is kept.
	 */
	public static String getDateTime(String terminalid, String dateTime) {
		String olddateTime = times.get(terminalid);
		if (olddateTime != null) {
			try {
				long newTime = Long.parseLong(dateTime), oldTime = Long.parseLong(olddateTime);
				if (newTime < oldTime) {
					dateTime = olddateTime;
				}
			} catch (Exception e) {}
		}
		times.put(terminalid, dateTime);
		return dateTime;
	}
}
