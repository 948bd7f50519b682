/*
 * Builds the login request body. username and userpwd are escaped and written as quoted fields, so
 * a username a"b is sent as a\"b.
 */
package com.selravan.kids.extra.net;

public class LoginParams extends Params
{
	private String username;
	private String userpwd;

	public LoginParams(String username, String userpwd)
	{
		super("login");
		this.username = username;
		this.userpwd = userpwd;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("username").append("\":\"").append(escape(username)).append("\",\"").append("userpwd").append("\":\"").append(escape(userpwd)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1002;
	}

}
