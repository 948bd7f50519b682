/*
 * Holds a reply whose nested Result carries an ip string and an int port.
 */
package com.selravan.kids.extra.net;

public class GetServiceIPResult
{
	public int code;
	public String desc;
	public Result result;

	public static class Result
	{
		public String ip;
		public int port;
	}
}
