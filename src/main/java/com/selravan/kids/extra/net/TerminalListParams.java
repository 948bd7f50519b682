/*
 * A "getterminallist" Params of type 1004 whose body is userkey and userid after escape; no
 * terminal id is sent.
 */
package com.selravan.kids.extra.net;

public class TerminalListParams extends Params
{
	private String userkey;
	private String userid;

	public TerminalListParams(String userkey, String userid)
	{
		super("getterminallist");
		this.userkey = userkey;
		this.userid = userid;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1004;
	}
}
