/*
 * Builds a "setmonitor" Params of type 1061 from two strings and an int.
 */
package com.selravan.kids.extra.net;

public class SetMonitorParams extends Params
{
	private String userkey;
	private String terminalid;
	private int monitor;

	public SetMonitorParams(String userkey, String terminalid, int monitor)
	{
		super("setmonitor");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.monitor = monitor;
	}

	@Override
	protected void serialize()
	{
		// Monitor is appended as a bare int after the two quoted strings, so the body ends like
		// ,"monitor":1 with no closing quote. Any int value is passed through unchecked.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("monitor").append("\":").append(monitor);
	}

	@Override
	public int getType()
	{
		return 1061;
	}
}
