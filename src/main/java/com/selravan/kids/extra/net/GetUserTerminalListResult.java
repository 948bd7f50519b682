/*
 * Holds one public list of strings; nothing initialises it, so it starts as null.
 */
package com.selravan.kids.extra.net;

import java.util.List;

public class GetUserTerminalListResult
{
	public List<String> terminaluserlist;
}
