/*
 * A plain holder for one custody_log entry: each field is private and passes through its getter or
 * setter with no checks, defaults or conversions, so whatever a caller sets is returned unchanged.
 */
package com.selravan.kids.entity;

/**
 * One row of custody_log. terminalname is stored in the terminalidname column.
 */
public class CustodyLog {
	/**
	 * Plain int id with no range check; nothing in this class assigns it, so it stays 0 until
	 * setId is called.
	 */
	private int id;
	private String content;
	private String imei;
	private String userterminalid;
	private String terminalname;
	private String fencingname;
	private String terminalid;
	/**
	 * Held as a String and never parsed or compared here, so its format is whatever the code that
	 * fills it uses.
	 */
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImei() {
		return imei;
	}

	public String getUserterminalid() {
		return userterminalid;
	}

	public String getTerminalname() {
		return terminalname;
	}

	public void setTerminalname(String terminalname) {
		this.terminalname = terminalname;
	}

	public String getFencingname() {
		return fencingname;
	}

	public String getTerminalid() {
		return terminalid;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
