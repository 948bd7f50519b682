/*
 * Builds the changeterminalowner request body. The constructor takes userkey, userid, terminalid,
 * imei, username in that order, which differs from the order serialize writes them.
 */
package com.selravan.kids.extra.net;

public class ChangeTerminalOwnerParams extends Params
{
	private String imei;
	private String username;
	private String userkey;
	private String userid;
	private String terminalid;

	public ChangeTerminalOwnerParams(String userkey, String userid, String terminalid, String imei, String username)
	{
		super("changeterminalowner");
		this.imei = imei;
		this.username = username;
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType()
	{
		return 1038;
	}

	@Override
	protected void serialize()
	{
		// Fields go out as imei, username, channel, userkey, userid, terminalid, and only the
		// channel literal skips escape.
		builder.append("\"").append("imei").append("\":\"").append(escape(imei)).append("\",\"").append("username").append("\":\"").append(escape(username)).append("\",\"").append("channel").append("\":\"").append("橘子").append("\",\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\"");
	}
}
