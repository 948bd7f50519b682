/*
 * Plain holder of a terminalid string and an int stepcount, with no logic.
 */
package com.selravan.kids.extra.net;

public class QueryStepCountResult
{
	public String terminalid;
	public int stepcount;
}
