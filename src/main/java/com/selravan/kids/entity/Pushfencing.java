/*
 * Holds one fence push event: fence id, notice value, description and the terminal it came from,
 * with plain accessors.
 */
package com.selravan.kids.entity;

public class Pushfencing {
	String fencingid;
	int notice;
	String pushdesc;
	String terminalid;
	public Pushfencing(){
		
	}
	/**
	 * Order is fence id, notice, description, terminal id; the two string ids sit at opposite
	 * ends.
	 */
	public Pushfencing(String fencingid, int notice, String pushdesc, String terminalid) {
		this.fencingid=fencingid;
		this.notice=notice;
		this.pushdesc=pushdesc;
		this.terminalid=terminalid;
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
	public String getTerminalid() {
		return terminalid;
	}
	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}
	
}
