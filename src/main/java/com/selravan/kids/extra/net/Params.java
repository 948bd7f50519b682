/*
 * Base for request bodies: getParams writes the cmd field, calls the subclass's serialize to
 * append fields into builder, then closes the object.
 */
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
		// The builder is rebuilt on each call. cmd is not escaped, and since a comma already
		// follows it, serialize must append at least one field.
		builder = new StringBuilder("{\"cmd").append("\":\"").append(cmd).append("\",");
		serialize();
		builder.append("}");
		return builder.toString();
	}

	public abstract int getType();

	/** A string value as JSON writes it between its quotes: quote, backslash and control characters escaped. */
	protected static String escape(String value)
	{
		if (value == null)
			return null;
		StringBuilder escaped = new StringBuilder();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '"' || c == '\\')
				escaped.append('\\').append(c);
			else if (c < 0x20)
				escaped.append(String.format("\\u%04x", (int) c));
			else
				escaped.append(c);
		}
		return escaped.toString();
	}

	protected abstract void serialize();
}
