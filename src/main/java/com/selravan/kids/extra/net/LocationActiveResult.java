/*
 * Holds a code, a description and a Result that pairs a LocationResult with a state starting at
 * -1.
 */
package com.selravan.kids.extra.net;

public class LocationActiveResult
{
	public int code;
	public String desc;
	public Result result;

	public static class Result
	{
		public int state = -1;
		public LocationResult content;
	}
}
