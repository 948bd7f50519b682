/*
 * Builds the addterminal request body: the constructor stores five strings, and serialize, called
 * by Params.getParams, writes them as quoted JSON fields with a fixed channel value between userid
 * and terminalname.
 */
package com.selravan.kids.extra.net;

public class AddTerminalParams extends Params
{
	private String imei;
	private String userkey;
	private String userid;
	private String terminalname;
	private String mobile;

	public AddTerminalParams(String imei, String userkey, String userid, String terminalname, String mobile)
	{
		super("addterminal");
		this.imei = imei;
		this.userkey = userkey;
		this.userid = userid;
		this.terminalname = terminalname;
		this.mobile = mobile;
	}

	@Override
	protected void serialize()
	{
		// The channel literal is written unescaped. A null field becomes the quoted text null,
		// because escape returns null and StringBuilder appends it as that word.
		builder.append("\"").append("imei").append("\":\"").append(escape(imei)).append("\",\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("channel").append("\":\"").append("橘子").append("\",\"").append("terminalname").append("\":\"").append(escape(terminalname)).append("\",\"").append("mobile").append("\":\"").append(escape(mobile)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1006;
	}
}
