/*
 * Holds one monitored terminal: identity strings such as imei, imsi, ids and qrcode, plus the
 * latest position, battery, satellite and time values. It also carries profile strings such as
 * name, relation, birthday, expire and address. It is Serializable so a whole instance can be
 * written out, and every field is a plain value with a getter and setter.
 */
package com.selravan.kids.entity;

import java.io.Serializable;

public class Termina implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the stream id unchanged when the class is recompiled, so
	 * serialized instances stay readable as long as field changes remain compatible.
	 */
	private static final long serialVersionUID = 7270696921478562135L;
	/**
	 * iconpath 头像地址 imei 终端ID imsi 终端SIM卡(手机) interrval 刷新间隔 mobile 终端手机号码 terminalid
	 * 终端系统ID userterminalid 多名监护管理员可以管理同一个终端 terminalname 终端名称 grade 关系 isowner 是否为主监护人
	 */

	String iconpath, imei, imsi, mobile, terminalname, qrcode, userterminalid, terminalid;
	/**
	 * An int, not a boolean; the constructor leaves it 0.
	 */
	int isowner;
	/**
	 * Spelled interrval in the field, the accessors and the constructor argument.
	 */
	int interrval;
	int satelliteCount;
	int battery;
	int baidulat;
	int baidulng;
	String datetime;
	/**
	 * Spelled postiontype, and the accessors keep that spelling.
	 */
	int postiontype;
	public int getPostiontype() {
		return postiontype;
	}

	public void setPostiontype(int postiontype) {
		this.postiontype = postiontype;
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

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public int getInterrval() {
		return interrval;
	}

	public void setInterrval(int interrval) {
		this.interrval = interrval;
	}

	public String getTerminalname() {
		return terminalname;
	}

	public void setTerminalname(String terminalname) {
		this.terminalname = terminalname;
	}

	/**
	 * Leaves every string null and every int 0.
	 */
	public Termina() {
	}

	/**
	 * Sets twelve fields in this argument order. terminalid, userterminalid, qrcode, isowner,
	 * grade, name, relation, birthday, expire and address are left unset and need their setters.
	 */
	public Termina(String iconpath, String imei, String imsi, int interrval, String mobile, String terminalname,
			int satelliteCount, int battery, int baidulat, int baidulng, String datetime,int postiontype) {
		this.iconpath=iconpath;
		this.imei=imei;
		this.imsi=imsi;
		this.interrval=interrval;
		this.mobile=mobile;
		this.terminalname=terminalname;
		this.satelliteCount=satelliteCount;
		this.battery=battery;
		this.baidulat=baidulat;
		this.baidulng=baidulng;
		this.datetime=datetime;
		this.postiontype=postiontype;
	}

	public int getIsowner() {
		return isowner;
	}

	public void setIsowner(int isowner) {
		this.isowner = isowner;
	}

	public String getTerminalid() {
		return terminalid;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	public String getUserterminalid() {
		return userterminalid;
	}

	public void setUserterminalid(String userterminalid) {
		this.userterminalid = userterminalid;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	/**
	 * Reads grade, which is declared further down among the public profile fields.
	 */
	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * These six are public, unlike the fields above, so code can read or write them without the
	 * accessors; all are strings and are written out with the object when it is serialized.
	 */
	public String grade, name, relation, birthday, expire, address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
