/*
 * Builds the savefamily request body. After userkey, userid and terminalid, it writes a family
 * array with one object per User, taking phonename from relation and phonenumber from phone.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.extra.swipelistview.User;

public class SaveFamilyParams extends Params
{
	private String userkey;
	private String userid;
	private String terminalid;
	private User[] family;

	public SaveFamilyParams(String userkey, String userid, String terminalid, User[] family)
	{
		super("savefamily");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.family = family;
	}

	@Override
	public int getType()
	{
		return 1016;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"family\":[");
		// Numbering starts at 1, so two users get idx 1 and 2. Each object ends with a comma, and
		// the last one is removed below.
		int i = 1;
		for (User item : family)
		{
			builder.append("{\"idx\":").append(i++).append(",\"phonename").append("\":\"").append(escape(item.relation)).append("\",\"").append("phonenumber").append("\":\"").append(escape(item.phone)).append("\"},");
		}
		// Without this check an empty array would delete the opening bracket; with it, no users
		// gives family:[].
		if (family.length > 0)
			builder.deleteCharAt(builder.length() - 1);
		builder.append("]");
	}
}
