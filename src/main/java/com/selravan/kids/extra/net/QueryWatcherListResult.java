/*
 * Pairs an isowner int with a phone entry that reuses QueryWhiteListResult.WhitePhone.
 */
package com.selravan.kids.extra.net;

public class QueryWatcherListResult
{
	public int isowner;
	public QueryWhiteListResult.WhitePhone phone;
}
