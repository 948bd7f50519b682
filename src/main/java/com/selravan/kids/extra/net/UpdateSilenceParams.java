/*
 * Builds an "updatesilence" Params of type 1027. It carries the same seven members as
 * SaveSilenceParams, in the same order, with silenceid added at the end.
 */
package com.selravan.kids.extra.net;

public class UpdateSilenceParams extends Params
{
	private String userkey;
	private String userid;
	private String terminalid;
	private String begintime;
	private String endtime;
	private int isopen;
	private int week;
	private String silenceid;

	public UpdateSilenceParams(String userkey, String userid, String terminalid, String begintime, String endtime, int isopen, int week, String silenceid)
	{
		super("updatesilence");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
		this.isopen = isopen;
		this.week = week;
		this.silenceid = silenceid;
	}

	@Override
	protected void serialize()
	{
		// Isopen and week are bare ints and the other six values are quoted strings after escape,
		// so the body ends ,"week":3,"silenceid":"s". Unlike SaveSilenceParams, it ends on a
		// quoted string rather than a number.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("begintime").append("\":\"").append(escape(begintime)).append("\",\"").append("endtime").append("\":\"").append(escape(endtime)).append("\",\"").append("isopen").append("\":").append(isopen).append(",\"").append("week").append("\":").append(week).append(",\"").append("silenceid").append("\":\"").append(escape(silenceid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1027;
	}
}
