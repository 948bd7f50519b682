/*
 * A single public string field, spelled terminalId with a capital I.
 */
package com.selravan.kids.extra.net;

public class QueryFencingRelationResult
{
	public String terminalId;
}
