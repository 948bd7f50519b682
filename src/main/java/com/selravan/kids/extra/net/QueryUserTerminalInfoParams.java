/*
 * Sends a "queryuserterminalinfo" Params of type 1036 that holds a userkey and a JSON array of id
 * strings.
 */
package com.selravan.kids.extra.net;

public class QueryUserTerminalInfoParams extends Params
{
	private String userkey;
	private String[] userterminalids;

	public QueryUserTerminalInfoParams(String userkey, String[] userterminalids)
	{
		super("queryuserterminalinfo");
		this.userkey = userkey;
		this.userterminalids = userterminalids;
	}

	@Override
	protected void serialize()
	{
		// This line writes userkey and opens the array. The loop puts a comma before every element
		// except the first, so {"a","b"} gives ["a","b"] and an empty array gives []. A null array
		// fails at .length.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userterminalids").append("\":[");
		for (int i = 0; i < userterminalids.length; i++)
		{
			if (i > 0)
				builder.append(",");
			builder.append("\"").append(escape(userterminalids[i])).append("\"");
		}
		builder.append("]");
	}

	@Override
	public int getType()
	{
		return 1036;
	}
}
