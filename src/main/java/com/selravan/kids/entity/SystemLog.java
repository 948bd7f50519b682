/*
 * A plain holder for one system_log entry, with its ids, phone, status numbers and date as private
 * fields behind getters and setters that store and return values unchanged.
 */
package com.selravan.kids.entity;

/**
 * One row of system_log. terminalname is stored in the terminalidname column and date in the time
 * column.
 */
public class SystemLog {
	private int id;
	private int state;
	private String imei;
	/**
	 * Held as an int, where Authphone keeps a field of the same name as a boolean, so callers must
	 * convert between the two.
	 */
	private int ispass;
	private String userterminalid;
	private String terminalname;
	private String terminalid;
	private String phone;
	/**
	 * state, ispass and type are plain ints with no range checks, and this class gives them no
	 * meaning of its own.
	 */
	private int type;
	/**
	 * Held as a String and never parsed here.
	 */
	private String date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public int getIspass() {
		return ispass;
	}

	public void setIspass(int ispass) {
		this.ispass = ispass;
	}

	public String getUserterminalid() {
		return userterminalid;
	}

	public void setUserterminalid(String userterminalid) {
		this.userterminalid = userterminalid;
	}

	public String getTerminalname() {
		return terminalname;
	}

	public void setTerminalname(String terminalname) {
		this.terminalname = terminalname;
	}

	public String getTerminalid() {
		return terminalid;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
