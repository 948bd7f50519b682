/*
 * Builds the savemonitornumber request body in the same shape as SaveFamilyParams, but under a
 * monitor array: one object per User with an idx, phonename from relation and phonenumber from
 * phone.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.extra.swipelistview.User;

public class SaveMonitorNumberParams extends Params
{
	private String userkey;
	private String userid;
	private String terminalid;
	private User[] monitor;

	public SaveMonitorNumberParams(String userkey, String userid, String terminalid, User[] monitor)
	{
		super("savemonitornumber");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.monitor = monitor;
	}

	@Override
	public int getType()
	{
		return 1020;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"monitor\":[");
		// idx counts from 1, one per object. The array must not be null. An empty array still
		// yields monitor:[], because the trailing-comma removal below runs only when the length is
		// above zero.
		int i = 1;
		for (User item : monitor)
		{
			builder.append("{\"idx\":").append(i++).append(",\"phonename").append("\":\"").append(escape(item.relation)).append("\",\"").append("phonenumber").append("\":\"").append(escape(item.phone)).append("\"},");
		}
		if (monitor.length > 0)
			builder.deleteCharAt(builder.length() - 1);
		builder.append("]");
	}
}
