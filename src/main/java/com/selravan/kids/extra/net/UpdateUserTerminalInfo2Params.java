/*
 * Builds an "updateuserterminalinfo2" Params of type 1063 from four strings, three of which are
 * also exposed through getters.
 */
package com.selravan.kids.extra.net;

public class UpdateUserTerminalInfo2Params extends Params
{
	private String userkey;
	private String terminalid;
	private String phonenumber;
	private String relation;

	public UpdateUserTerminalInfo2Params(String userkey, String terminalid, String phonenumber, String relation)
	{
		super("updateuserterminalinfo2");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.phonenumber = phonenumber;
		this.relation = relation;
	}

	@Override
	protected void serialize()
	{
		// Writes userkey, terminalid, phonenumber and relation as quoted members, each passed
		// through escape.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("phonenumber").append("\":\"").append(escape(phonenumber)).append("\",\"").append("relation").append("\":\"").append(escape(relation)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1063;
	}

	/**
	 * The getters return the values as they were stored, not the escaped forms written by
	 * serialize; userkey has no getter.
	 */
	public String getTerminalid()
	{
		return terminalid;
	}

	public String getPhonenumber()
	{
		return phonenumber;
	}

	public String getRelation()
	{
		return relation;
	}
}
