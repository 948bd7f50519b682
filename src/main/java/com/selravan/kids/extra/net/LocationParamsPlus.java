/*
 * Builds a location request for several terminals by joining their ids with commas into the single
 * terminalid field.
 */
package com.selravan.kids.extra.net;

public class LocationParamsPlus extends Params
{
	private String userkey;
	private String[] terminalids;

	public LocationParamsPlus(String userkey, String[] terminalids)
	{
		super("location");
		this.userkey = userkey;
		this.terminalids = terminalids;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("terminalid").append("\":\"");
		// The array must not be null. Ids {a, b} become a,b: each id gets a trailing comma and the
		// last comma is removed below. The length check keeps an empty array from deleting the
		// opening quote.
		for (String terminalid : terminalids)
		{
			builder.append(escape(terminalid)).append(",");
		}
		if (terminalids.length > 0)
			builder.deleteCharAt(builder.length() - 1);
		builder.append("\"");
	}

	@Override
	public int getType()
	{
		return 1039;
	}
}
