/*
 * Builds an "updatefencing" Params of type 1052 from five strings and two ints. Serialize keeps
 * the same order the constructor uses.
 */
package com.selravan.kids.extra.net;

public class UpdateFencingParams extends Params
{
	private String userkey;
	private String terminalid;
	private String fencingdesc;
	private String fencingname;
	private int fencingtype;
	private int notice;
	private String fencingid;

	public UpdateFencingParams(String userkey, String terminalid, String fencingdesc, String fencingname, int fencingtype, int notice, String fencingid)
	{
		super("updatefencing");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingdesc = fencingdesc;
		this.fencingname = fencingname;
		this.fencingtype = fencingtype;
		this.notice = notice;
		this.fencingid = fencingid;
	}

	@Override
	protected void serialize()
	{
		// Fencingdesc goes out as a quoted string after escape whatever it contains, so any
		// structure inside it travels as plain text. Fencingtype and notice are bare ints placed
		// between the strings, and fencingid closes the body, e.g. ,"notice":1,"fencingid":"f".
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("fencingdesc").append("\":\"").append(escape(fencingdesc)).append("\",\"").append("fencingname").append("\":\"").append(escape(fencingname)).append("\",\"").append("fencingtype").append("\":").append(fencingtype).append(",\"").append("notice").append("\":").append(notice).append(",\"").append("fencingid").append("\":\"").append(escape(fencingid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1052;
	}
}
