/*
 * Builds the queryfencingrelation request body. serialize writes userkey, terminalid and fencingid
 * in constructor order, each escaped and quoted, and getType returns 1013.
 */
package com.selravan.kids.extra.net;

public class QueryFencingRelationParams extends Params
{
	private String userkey;
	private String terminalid;
	private String fencingid;

	public QueryFencingRelationParams(String userkey, String terminalid, String fencingid)
	{
		super("queryfencingrelation");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingid = fencingid;
	}

	@Override
	protected void serialize()
	{
		// No trailing comma is written here, since getParams supplies the closing brace.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("fencingid").append("\":\"").append(escape(fencingid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1013;
	}

}
