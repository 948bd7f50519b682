/*
 * Holds one position report for a terminal as plain mutable fields, with a natural order that puts
 * later datetime strings first. Coordinates are kept as int pairs, baidulat/baidulng and
 * origilat/origilng, and nothing here converts between them. Sorting a list of these with
 * Collections.sort gives newest-first only when the datetime strings share a format that orders
 * lexically.
 */
package com.selravan.kids.entity;

public class TraceTermina  implements Comparable<TraceTermina>{
	String terminalid;
	
	int baidulat;
	int baidulng;
	
	String datetime;
	
	int satelliteCount;
	
	int battery;
	
	int positiontype;
	
	int direction;
	
	int origilat;
	int origilng;
	
	
	int positionmethod;
	
	int speed;
	

	public String getTerminalid() {
		return terminalid;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	public int getBaidulat() {
		return baidulat;
	}

	public void setBaidulat(int baidulat) {
		this.baidulat = baidulat;
	}

	public int getBaidulng() {
		return baidulng;
	}

	public void setBaidulng(int baidulng) {
		this.baidulng = baidulng;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getSatelliteCount() {
		return satelliteCount;
	}

	public void setSatelliteCount(int satelliteCount) {
		this.satelliteCount = satelliteCount;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getPositiontype() {
		return positiontype;
	}

	public void setPositiontype(int positiontype) {
		this.positiontype = positiontype;
	}
	

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
	

	public int getOrigilat() {
		return origilat;
	}

	public void setOrigilat(int origilat) {
		this.origilat = origilat;
	}

	public int getOrigilng() {
		return origilng;
	}

	public void setOrigilng(int origilng) {
		this.origilng = origilng;
	}

	public int getPositionmethod() {
		return positionmethod;
	}

	public void setPositionmethod(int positionmethod) {
		this.positionmethod = positionmethod;
	}
	

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public int compareTo(TraceTermina t) {
		
		// Negating String.compareTo reverses the order. Example: "10:05".compareTo("10:00") is 5
		// ('5' minus '0'), negated to -5, so the 10:05 record sorts before 10:00. A null datetime
		// on either side throws NullPointerException.
		return -this.datetime.compareTo(t.datetime);
	}
	
	
	

	
	
}
