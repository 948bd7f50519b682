/*
 * Holds four strings for a "deletewhitelist" Params of type 1024; serialize writes them as quoted
 * JSON string members after passing each through escape.
 */
package com.selravan.kids.extra.net;

public class DeleteWhiteListParams extends Params
{
	private String userkey;
	private String userid;
	private String terminalid;
	private String phoneid;

	public DeleteWhiteListParams(String userkey, String userid, String terminalid, String phoneid)
	{
		super("deletewhitelist");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.phoneid = phoneid;
	}

	@Override
	protected void serialize()
	{
		// The members come out as userkey, userid, terminalid, phoneid, in that order, separated
		// by commas and with each value quoted; no braces are written here.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("phoneid").append("\":\"").append(escape(phoneid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1024;
	}
}
