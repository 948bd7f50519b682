/*
 * Plain holder of eight public fields, five strings and three ints, with no logic.
 */
package com.selravan.kids.extra.net;

public class QueryUserTerminalInfoResult
{
	public String name;
	public String birthday;
	public String grade;
	public String mobile;
	public String relation;
	/** 1 boy, 2 girl */
	public int gender;
	public int height;
	public int weight;
}
