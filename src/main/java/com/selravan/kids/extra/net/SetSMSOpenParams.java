/*
 * A "setsmsopen" Params of type 1053 with two strings and one int.
 */
package com.selravan.kids.extra.net;

public class SetSMSOpenParams extends Params
{
	private String userkey;
	private String terminalid;
	private int smsopen;

	public SetSMSOpenParams(String userkey, String terminalid, int smsopen)
	{
		super("setsmsopen");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.smsopen = smsopen;
	}

	@Override
	protected void serialize()
	{
		// Smsopen goes out unquoted as a JSON number, e.g. "smsopen":0, after userkey and
		// terminalid have been passed through escape. No range is enforced.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("smsopen").append("\":").append(smsopen);
	}

	@Override
	public int getType()
	{
		return 1053;
	}
}
