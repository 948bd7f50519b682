/*
 * A "heart" Params of type 1060 that carries userkey and userid as two quoted string members after
 * escape; the constructor sets no other state.
 */
package com.selravan.kids.extra.net;

public class HeartParams extends Params
{
	private String userkey;
	private String userid;

	public HeartParams(String userkey, String userid)
	{
		super("heart");
		this.userkey = userkey;
		this.userid = userid;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1060;
	}
}
