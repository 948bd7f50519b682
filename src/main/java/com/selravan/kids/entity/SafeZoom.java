/*
 * Describes one safe zone: a centre as a Baidu LatLng with a radius and address, plus fence id,
 * name, description, type and notice setting.
 */
package com.selravan.kids.entity;

import com.baidu.mapapi.model.LatLng;

public class SafeZoom {
	int radius;
	LatLng latLng;
	String address;
	String relationid;
	public String	fencingid;
	/**
	 * width and height are public and have no accessors; nothing in this class reads or sets them.
	 */
	public int	width;
	public int	height;

	public String getFencingid() {
		return fencingid;
	}
	public void setFencingid(String fencingid) {
		this.fencingid = fencingid;
	}
	public String getFencingname() {
		return fencingname;
	}
	public void setFencingname(String fencingname) {
		this.fencingname = fencingname;
	}
	public String getFencingdesc() {
		return fencingdesc;
	}
	public void setFencingdesc(String fencingdesc) {
		this.fencingdesc = fencingdesc;
	}
	public int getFengcingtype() {
		return fengcingtype;
	}
	public void setFengcingtype(int fengcingtype) {
		this.fengcingtype = fengcingtype;
	}
	/**
	 * Declared after their accessors, but still ordinary package-private fields.
	 */
	String	fencingname;
	String	fencingdesc;
	/**
	 * The spelling fengcingtype is shared by the field and its getter and setter, so renaming must
	 * change all three.
	 */
	int		fengcingtype;
	int notice;
	public int getNotice() {
		return notice;
	}
	public void setNotice(int notice) {
		this.notice = notice;
	}
	public String getRelationid() {
		return relationid;
	}
	public void setRelationid(String relationid) {
		this.relationid = relationid;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getRadius() {
		return radius;
	}
	public void setRadius(int radius) {
		this.radius = radius;
	}
	public LatLng getLatLng() {
		return latLng;
	}
	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
	
}
