/*
 * A string imei and two ints, smsopen and confirmstate, held as public fields.
 */
package com.selravan.kids.extra.net;

public class TerminalConfigResult
{
	public String imei;
	public int smsopen;
	public int confirmstate;
}
