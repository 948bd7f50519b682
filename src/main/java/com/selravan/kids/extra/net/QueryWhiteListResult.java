/*
 * Holds a phoneid and a nested WhitePhone with a name and a number.
 */
package com.selravan.kids.extra.net;

public class QueryWhiteListResult
{
	public String phoneid;
	public WhitePhone phone;

	public static class WhitePhone
	{
		public String phonename;
		public String phonenumber;
	}
}
