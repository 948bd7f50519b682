/*
 * Builds the register request body from username, userpwd and validcode. These can be given to the
 * constructor or set afterwards through the setters, before getParams is called.
 */
package com.selravan.kids.extra.net;

public class RegisterParams extends Params

{
	private String username;
	private String userpwd;
	private String validcode;

	public String getUsername()
	{
		return username;
	}

	public String getUserpwd()
	{
		return userpwd;
	}

	public String getValidcode()
	{
		return validcode;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void setUserpwd(String userpwd)
	{
		this.userpwd = userpwd;
	}

	public void setValidcode(String validcode)
	{
		this.validcode = validcode;
	}

	/**
	 * Leaves all three fields null, so if getParams runs before the setters, each one is written
	 * as the quoted text null.
	 */
	public RegisterParams()
	{
		super("register");
	}

	public RegisterParams(String username, String userpwd, String validcode)
	{
		super("register");
		this.username = username;
		this.userpwd = userpwd;
		this.validcode = validcode;

	}

	@Override
	public int getType()
	{
		return 1001;
	}

	@Override
	protected void serialize()
	{

		builder.append("\"").append("username").append("\":\"").append(escape(username)).append("\",\"").append("userpwd").append("\":\"").append(escape(userpwd)).append("\",\"").append("validcode").append("\":\"").append(escape(validcode)).append("\"");
	}
}
