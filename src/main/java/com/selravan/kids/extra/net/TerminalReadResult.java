/*
 * Holds a terminal id, a name and four lists of small nested records, each of which carries a time
 * string.
 */
package com.selravan.kids.extra.net;

import java.util.ArrayList;
import java.util.List;

public class TerminalReadResult
{
	public String terminalid;
	public String userterminalname;
	/**
	 * The four lists start as empty ArrayLists, so reading them before anything fills them gives
	 * size zero rather than null, unless a list is later set to null.
	 */
	public List<IsChager> ischager = new ArrayList<IsChager>();
	public List<IsLowbat> islowbat = new ArrayList<IsLowbat>();
	public List<PushFencing> pushfencing = new ArrayList<PushFencing>();
	public List<Sosmsg> sosmsg = new ArrayList<Sosmsg>();

	public static class IsChager
	{
		public boolean ischager;
		public String time;
	}

	public static class IsLowbat
	{
		public boolean islowbat;
		public String time;
	}

	/**
	 * Like Sosmsg, this record stores its position as two ints, origilng and origilat.
	 */
	public static class PushFencing
	{
		public String time;
		public int origilng;
		public int origilat;
		public String fencingid;
		public String fencingname;
		public int notice;
		public String pushdesc;
	}

	public static class Sosmsg
	{
		public int origilng;
		public int origilat;
		public String pushdesc;
		public String time;
	}
}
