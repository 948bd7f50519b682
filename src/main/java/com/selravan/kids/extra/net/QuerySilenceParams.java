/*
 * Builds a "querysilence" Params of type 1025 from userkey and terminalid. Serialize writes them
 * as two quoted members, each passed through escape, with no braces.
 */
package com.selravan.kids.extra.net;

public class QuerySilenceParams extends Params
{
	private String userkey;
	private String terminalid;

	public QuerySilenceParams(String userkey, String terminalid)
	{
		super("querysilence");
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
		return 1025;
	}
}
