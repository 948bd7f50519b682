/*
 * Holds a reply with a status code, a description and a nested Result carrying one url string.
 */
package com.selravan.kids.extra.net;

public class GetDownloadUrlResult
{
	public int code;
	public String desc;
	public Result result;

	public static class Result
	{
		public String url;
	}
}
