/*
 * Builds a "savesilence" Params of type 1026 from five strings and two ints. Serialize writes all
 * seven values in the same order the constructor receives them.
 */
package com.selravan.kids.extra.net;

public class SaveSilenceParams extends Params
{
	private String userkey;
	private String userid;
	private String terminalid;
	private String begintime;
	private String endtime;
	private int isopen;
	private int week;

	public SaveSilenceParams(String userkey, String userid, String terminalid, String begintime, String endtime, int isopen, int week)
	{
		super("savesilence");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
		this.isopen = isopen;
		this.week = week;
	}

	@Override
	protected void serialize()
	{
		// The strings are quoted after escape, while isopen and week are written as bare numbers.
		// The body therefore ends on week with no trailing quote, e.g. ...,"isopen":1,"week":3. No
		// range check is done on either int here.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("begintime").append("\":\"").append(escape(begintime)).append("\",\"").append("endtime").append("\":\"").append(escape(endtime)).append("\",\"").append("isopen").append("\":").append(isopen).append(",\"").append("week").append("\":").append(week);
	}

	@Override
	public int getType()
	{
		return 1026;
	}
}
