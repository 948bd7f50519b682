/*
 * Plain field holder for one fence entry: center coordinates as doubles, size values, a name, a
 * type and a notice flag, and a relation id.
 */
package com.selravan.kids.extra.net;

public class FencingListResult
{
	public double centerLng;
	public double centerLat;
	public int radius;
	public int height;
	public String fencingname;
	public int width;
	public String address;
	public String fencingid;
	public int fencingtype;
	public int notice;
	public String fencingdesc;
	public String relationId;
}
