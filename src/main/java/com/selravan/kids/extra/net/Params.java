package com.selravan.kids.extra.net;

public abstract class Params
{
	protected String cmd;
	protected StringBuilder builder;

	protected Params(String cmd)
	{
		this.cmd = cmd;
	}

	public final String getParams()
	{
		builder = new StringBuilder("{\"cmd").append("\":\"").append(cmd).append("\",");
		serialize();
		builder.append("}");
		return builder.toString();
	}

	public abstract int getType();

	protected abstract void serialize();
}
