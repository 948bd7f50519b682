/*
 * A "getserviceip" Params of type 1065 whose body holds a single member, the channel string after
 * escape, e.g. "channel":"c".
 */
package com.selravan.kids.extra.net;

public class GetServiceIPParams extends Params
{
	private String channel;

	public GetServiceIPParams(String channel)
	{
		super("getserviceip");
		this.channel = channel;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("channel").append("\":\"").append(escape(channel)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1065;
	}
}
