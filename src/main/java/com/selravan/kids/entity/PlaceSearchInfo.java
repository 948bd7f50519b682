package com.selravan.kids.entity;

/**
 * One place search hit: name, address and its latitude and longitude.
 */
public class PlaceSearchInfo {
	public String name;
	public String address;
	public double lat;
	public double lng;

	public PlaceSearchInfo(String name, String address, double lat, double lng) {
		this.name = name;
		this.address = address;
		this.lat = lat;
		this.lng = lng;
	}
}
