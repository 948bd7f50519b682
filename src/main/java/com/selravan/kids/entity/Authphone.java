package com.selravan.kids.entity;

/**
 * One row of authphonetable (imei, phone, date). ispass is not stored in the table.
 */
public class Authphone {
	public String imei;
	public String phone;
	public String date;
	private boolean ispass;

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setIspass(boolean ispass) {
		this.ispass = ispass;
	}
}
