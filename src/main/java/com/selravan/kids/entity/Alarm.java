/*
 * Holds one alarm entry as plain fields with getters and setters; nothing is validated.
 */
package com.selravan.kids.entity;

public class Alarm {
	private String Alarmid;// 闹钟id
	private String time;// 时间值
	private int isopen;// 是否开启
	private int ringid;// 铃声
	private int week;// 星期

	/**
	 * Argument order follows the field order; isopen, ringid and week are all ints, so swapping
	 * them still compiles.
	 */
	public Alarm(String alarmid, String time, int isopen, int ringid, int week) {
		this.Alarmid = alarmid;
		this.time = time;
		this.isopen = isopen;
		this.ringid = ringid;
		this.week = week;
	}

	/**
	 * Leaves the strings null and the int fields 0 until the setters run.
	 */
	public Alarm() {
	}

	public String getAlarmid() {
		return Alarmid;
	}

	public void setAlarmid(String alarmid) {
		Alarmid = alarmid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getIsopen() {
		return isopen;
	}

	public void setIsopen(int isopen) {
		this.isopen = isopen;
	}

	public int getRingid() {
		return ringid;
	}

	public void setRingid(int ringid) {
		this.ringid = ringid;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}
}
