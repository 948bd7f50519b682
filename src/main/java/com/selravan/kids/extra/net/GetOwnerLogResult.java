/*
 * Plain data holder with six public fields and no logic; status is its only int.
 */
package com.selravan.kids.extra.net;

public class GetOwnerLogResult
{
	public String logid;
	public int status;
	public String time;
	public String imei;
	public String phone;
	public String terminalid;
}
