/*
 * Builds the locus request body for one terminal over a time range. begintime and endtime are
 * passed through as strings, in whatever format the caller supplies.
 */
package com.selravan.kids.extra.net;

public class LocusParams extends Params
{
	private String userkey;
	private String terminalid;
	private String begintime;
	private String endtime;
	private int positiontype;

	public LocusParams(String userkey, String terminalid, String begintime, String endtime, int positiontype)
	{
		super("locus");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
		this.positiontype = positiontype;
	}

	@Override
	protected void serialize()
	{
		// positiontype is the only unquoted value: an int 2 is written as "positiontype":2, with
		// no closing quote, and it ends the field list.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("begintime").append("\":\"").append(escape(begintime)).append("\",\"").append("endtime").append("\":\"").append(escape(endtime)).append("\",\"").append("positiontype").append("\":").append(positiontype);
	}

	@Override
	public int getType()
	{
		return 1009;
	}
}
