/*
 * Builds a "querywatcherlist" Params of type 1058. Serialize writes userkey and then terminalid,
 * each passed through escape and quoted, with no braces.
 */
package com.selravan.kids.extra.net;

public class QueryWatcherListParams extends Params
{
	private String userkey;
	private String terminalid;

	public QueryWatcherListParams(String userkey, String terminalid)
	{
		super("querywatcherlist");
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
		return 1058;
	}
}
