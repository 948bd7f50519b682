/*
 * Holds one location fix: address and time as strings, plus coordinates, battery, heading, speed
 * and fix details as ints. Points order newest first, by comparing dateTime as text in reverse.
 */
package com.selravan.kids.entity;

public class Point implements Comparable<Point>{
	String address;
	String dateTime;
	int baidulat;
	int baidulng;
	int battery;

	
	int direction;
	int origilat;
	int origilng;
	int positionmethod;
	int positiontype;
	int satellitecount;

	
	int speed;
	
	public Point() {
		
	}
	
	
	/**
	 * Twelve positional arguments, ten of them ints; direction comes before origilat and origilng,
	 * so call sites must keep this order.
	 */
	public Point(String address,String dateTime, int baidulat, int baidulng, int battery, int direction, int origilat, int origilng, int positionmethod,
			int positiontype, int satellitecount, int speed) {
		this.address=address;
		this.dateTime=dateTime;
		this.baidulat=baidulat;
		this.baidulng=baidulng;
		this.battery=battery;
		this.direction=direction;
		this.origilat=origilat;
		this.origilng=origilng;
		this.positionmethod=positionmethod;
		this.positiontype=positiontype;
		this.satellitecount=satellitecount;
		this.speed=speed;
	}

	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public String getDateTime() {
		return dateTime;
	}


	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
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


	public int getBattery() {
		return battery;
	}


	public void setBattery(int battery) {
		this.battery = battery;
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


	public int getPositiontype() {
		return positiontype;
	}


	public void setPositiontype(int positiontype) {
		this.positiontype = positiontype;
	}


	public int getSatellitecount() {
		return satellitecount;
	}


	public void setSatellitecount(int satellitecount) {
		this.satellitecount = satellitecount;
	}


	public int getSpeed() {
		return speed;
	}


	public void setSpeed(int speed) {
		this.speed = speed;
	}


	/**
	 * Negates String.compareTo on dateTime. For values b and a the plain result is positive and
	 * the returned one negative, so b comes first. Sorting a list gives a descending order that
	 * matches time only if every dateTime string sorts lexically by time. A null dateTime on
	 * either side throws NullPointerException. Negation cannot overflow because String.compareTo
	 * returns a char or length difference.
	 */
	@Override
	public int compareTo(Point another) {
		return -dateTime.compareTo(another.dateTime);
	}
}
