/*
 * Builds a "querystephourlist" Params of type 1055 with the same four members as the day list
 * class; only the name and the type code differ.
 */
package com.selravan.kids.extra.net;

public class QueryStepHourListParams extends Params
{
	private String userkey;
	private String terminalid;
	private String begintime;
	private String endtime;

	public QueryStepHourListParams(String userkey, String terminalid, String begintime, String endtime)
	{
		super("querystephourlist");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
	}

	@Override
	protected void serialize()
	{
		// Both time bounds are written as strings after escape, with no check that begintime comes
		// first. The body ends on the closing quote of the endtime value.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("begintime").append("\":\"").append(escape(begintime)).append("\",\"").append("endtime").append("\":\"").append(escape(endtime)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1055;
	}
}
