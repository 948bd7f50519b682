/*
 * Flattens one push message for a terminal into a single object: charging and low-battery flags,
 * the fence id, notice and description, and the original coordinates as ints.
 */
package com.selravan.kids.entity;

public class PushMap {
	/**
	 * The terminal this message belongs to; no other field links the entry to a device.
	 */
	String terminalid;
	boolean chager;
	boolean lowbat;
	String fencingid;
	int notice;
	String pushdesc;
	int origilat;
	int origilng;
	
	/**
	 * Leaves the strings null, the flags false and the ints 0.
	 */
	public PushMap(){
		
	}
	/**
	 * Arguments follow the field order; notice and the two coordinates are all ints, so a swapped
	 * argument compiles without error.
	 */
	public PushMap(String terminalid, boolean chager, boolean lowbat, String fencingid, int notice, String pushdesc,
			int origilat, int origilng) {
		this.terminalid=terminalid;
		this.chager=chager;
		this.lowbat=lowbat;
		this.fencingid=fencingid;
		this.notice=notice;
		this.pushdesc=pushdesc;
		this.origilat=origilat;
		this.origilng=origilng;
	}
	public String getTerminalid() {
		return terminalid;
	}
	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}
	public boolean isChager() {
		return chager;
	}
	public void setChager(boolean chager) {
		this.chager = chager;
	}
	public boolean isLowbat() {
		return lowbat;
	}
	public void setLowbat(boolean lowbat) {
		this.lowbat = lowbat;
	}
	public String getFencingid() {
		return fencingid;
	}
	public void setFencingid(String fencingid) {
		this.fencingid = fencingid;
	}
	public int getNotice() {
		return notice;
	}
	public void setNotice(int notice) {
		this.notice = notice;
	}
	public String getPushdesc() {
		return pushdesc;
	}
	public void setPushdesc(String pushdesc) {
		this.pushdesc = pushdesc;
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
	
}
