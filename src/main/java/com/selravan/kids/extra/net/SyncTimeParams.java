/*
 * A "synctime" Params of type 1062 that carries no time value of its own. It holds only userkey,
 * userid and terminalid, and serialize writes each as a quoted member after escape.
 */
package com.selravan.kids.extra.net;

public class SyncTimeParams extends Params
{
	private String userkey;
	private String userid;
	private String terminalid;

	public SyncTimeParams(String userkey, String userid, String terminalid)
	{
		super("synctime");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1062;
	}
}
