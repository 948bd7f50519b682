/*
 * Builds a "terminalconfig" Params of type 1005 from userkey and terminalid; serialize writes both
 * as quoted JSON members after escape.
 */
package com.selravan.kids.extra.net;

public class TerminalConfigParams extends Params
{
	private String userkey;
	private String terminalid;

	public TerminalConfigParams(String userkey, String terminalid)
	{
		super("terminalconfig");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1005;
	}
}
