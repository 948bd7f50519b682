/*
 * Builds the body for a Params subclass named "authphone" with type code 1035. The constructor
 * stores six values, and serialize writes them back as JSON members in the same order they were
 * passed in.
 */
package com.selravan.kids.extra.net;

public class AuthPhoneParams extends Params
{
	private String userkey;
	private String userid;
	private String phone;
	private String imei;
	private int isauth;
	private String logid;

	public AuthPhoneParams(String userkey, String userid, String phone, String imei, int isauth, String logid)
	{
		super("authphone");
		this.userkey = userkey;
		this.userid = userid;
		this.phone = phone;
		this.imei = imei;
		this.isauth = isauth;
		this.logid = logid;
	}

	@Override
	protected void serialize()
	{
		// Five strings go through escape and are quoted, while isauth is written as a bare number,
		// e.g. ...,"isauth":1,"logid":"x"; no enclosing braces are added here.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("phone").append("\":\"").append(escape(phone)).append("\",\"").append("imei").append("\":\"").append(escape(imei)).append("\",\"").append("isauth").append("\":").append(isauth).append(",\"").append("logid").append("\":\"").append(escape(logid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1035;
	}
}
