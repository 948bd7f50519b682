/*
 * Builds the getaccesstoken request from a phone number and a channel and exposes both through
 * getters. Unlike the addterminal request, channel here is a caller value and is escaped.
 */
package com.selravan.kids.extra.net;

public class GetAccessTokenParams extends Params
{
	private String phonenumber;
	private String channel;
	/**
	 * Public flag that serialize neither reads nor writes, so it never reaches the request body.
	 */
	public boolean isloading;

	public GetAccessTokenParams(String phonenumber, String channel)
	{
		super("getaccesstoken");
		this.phonenumber = phonenumber;
		this.channel = channel;
	}

	@Override
	public int getType()
	{
		return 1066;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("phonenumber").append("\":\"").append(escape(phonenumber)).append("\",\"").append("channel").append("\":\"").append(escape(channel)).append("\"");
	}

	public String getPhonenumber()
	{
		return phonenumber;
	}

	public String getChannel()
	{
		return channel;
	}
}
