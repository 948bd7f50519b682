/*
 * Builds the savefencing request body: four escaped string fields followed by fencingtype and
 * notice, which are written as bare JSON numbers.
 */
package com.selravan.kids.extra.net;

public class SaveFencingParams extends Params
{
	private String userkey;
	private String terminalid;
	private String fencingdesc;
	private String fencingname;
	private int fencingtype;
	private int notice;

	public SaveFencingParams(String userkey, String terminalid, String fencingdesc, String fencingname, int fencingtype, int notice)
	{
		super("savefencing");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingdesc = fencingdesc;
		this.fencingname = fencingname;
		this.fencingtype = fencingtype;
		this.notice = notice;
	}

	@Override
	public int getType()
	{
		return 1011;
	}

	@Override
	protected void serialize()
	{
		// A fencingtype of 1 and a notice of 0 come out as "fencingtype":1,"notice":0, unquoted,
		// ending the list with no trailing quote or comma.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("fencingdesc").append("\":\"").append(escape(fencingdesc)).append("\",\"").append("fencingname").append("\":\"").append(escape(fencingname)).append("\",\"").append("fencingtype").append("\":").append(fencingtype).append(",\"").append("notice").append("\":").append(notice);
	}
}
