/*
 * Builds an "updatepushnotification" Params of type 1040 from four strings and an int flag.
 */
package com.selravan.kids.extra.net;

public class UpdatePushNotificationParams extends Params
{
	private String userkey;
	private String userid;
	private String channelid;
	private String baiduuserid;
	private int flag;

	public UpdatePushNotificationParams(String userkey, String userid, String channelid, String baiduuserid, int flag)
	{
		super("updatepushnotification");
		this.userkey = userkey;
		this.userid = userid;
		this.channelid = channelid;
		this.baiduuserid = baiduuserid;
		this.flag = flag;
	}

	@Override
	protected void serialize()
	{
		// Flag is the last member and is written as a bare number, e.g. ...,"flag":1. The four
		// strings before it are passed through escape and quoted, and no braces are written.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("channelid").append("\":\"").append(escape(channelid)).append("\",\"").append("baiduuserid").append("\":\"").append(escape(baiduuserid)).append("\",\"").append("flag").append("\":").append(flag);
	}

	@Override
	public int getType()
	{
		return 1040;
	}
}
