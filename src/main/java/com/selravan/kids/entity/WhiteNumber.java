/*
 * Simple bean pairing a phone number with its phoneid, built either all at once or empty and then
 * filled through setters; the no-argument constructor leaves both fields null.
 */
package com.selravan.kids.entity;

public class WhiteNumber {
	private String phonenumber;
	private  String phoneid;
	public WhiteNumber(String phonenumber, String phoneid) {
		this.phonenumber=phonenumber;
		this.phoneid=phoneid;
	}
	public WhiteNumber() {
	}
	public String getPhonenumber() {
		return phonenumber;
	}
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
	public String getPhoneid() {
		return phoneid;
	}
	public void setPhoneid(String phoneid) {
		this.phoneid = phoneid;
	}

}
