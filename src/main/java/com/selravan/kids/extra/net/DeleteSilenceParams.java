/*
 * Holds four strings for a "deletesilence" Params of type 1028; serialize writes each one as a
 * quoted JSON member after passing it through escape.
 */
package com.selravan.kids.extra.net;

public class DeleteSilenceParams extends Params
{
	private String userkey;
	private String userid;
	private String terminalid;
	private String silenceid;

	public DeleteSilenceParams(String userkey, String userid, String terminalid, String silenceid)
	{
		super("deletesilence");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.silenceid = silenceid;
	}

	@Override
	protected void serialize()
	{
		// The keys come out in the order userkey, userid, terminalid, silenceid, so with every
		// value "a" the output starts "userkey":"a","userid":"a"; no braces are written.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("silenceid").append("\":\"").append(escape(silenceid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1028;
	}
}
