/*
 * Builds the kickterminaluser request body from four strings. The constructor order username,
 * userkey, userid, terminalid differs from the order serialize writes them.
 */
package com.selravan.kids.extra.net;

public class KickTermimalUserParams extends Params
{
	private String username;
	private String userkey;
	private String userid;
	private String terminalid;

	public KickTermimalUserParams(String username, String userkey, String userid, String terminalid)
	{
		super("kickterminaluser");
		this.username = username;
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType()
	{
		return 1051;
	}

	@Override
	protected void serialize()
	{
		// The written order is userkey, userid, channel, username, terminalid, with the channel
		// literal inserted unescaped.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("channel").append("\":\"").append("橘子").append("\",\"").append("username").append("\":\"").append(escape(username)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\"");
	}

}
