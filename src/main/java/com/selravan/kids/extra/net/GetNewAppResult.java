package com.selravan.kids.extra.net;

public class GetNewAppResult
{
	public String ver;
	/** bytes, as a decimal string */
	public String size;
	public String time;
	public String content;
}
