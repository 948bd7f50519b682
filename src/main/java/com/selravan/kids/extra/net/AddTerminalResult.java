/*
 * Holds a decoded addterminal reply: a status code, a description and a nested Result with the
 * terminal and ownership fields.
 */
package com.selravan.kids.extra.net;

public class AddTerminalResult
{
	public int code;
	public String desc;
	public Result result;

	public static class Result
	{
		public String userterminalid;
		public String terminalid;
		public int isOwner;
		public String ownerphone;
		public int confirmstate;
	}
}
