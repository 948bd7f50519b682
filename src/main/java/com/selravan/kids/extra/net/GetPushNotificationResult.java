/*
 * Holds a list of entries, each with a terminalid, a terminalcount and a usercount, plus an
 * overall totalcount.
 */
package com.selravan.kids.extra.net;

import java.util.List;

public class GetPushNotificationResult
{
	public List<MessageCount> terminallist;
	public int totalcount;

	public static class MessageCount
	{
		public String terminalid;
		public int terminalcount;
		public int usercount;
	}
}
