/*
 * Maps a response of code, desc and a result that holds a total count, per-terminal push groups
 * and user messages, using public fields and nested classes only.
 */
package com.selravan.kids.entity;

import java.util.List;

public class CopyOfGuardianShipLog {
	public int code;
	public String desc;
	public GuardianShipLogResult result;
	/**
	 * Every nested class here is a non-static inner class, so creating one directly needs an
	 * enclosing instance, as in outer.new GuardianShipLogResult().
	 */
	public class GuardianShipLogResult{
		public int totalcount;
		public List<PushMaps> pushmaps;
		public Usermsgs usermsgs;
		/**
		 * Groups charging, low-battery, fence and SOS events as lists under one terminal.
		 */
		public class PushMaps{
			public String terminalid;
			public String userterminalname;
			public int count;
			public List<IsChager> ischager;
			public List<IsLowbat> islowbat;
			public List<PushFencing> pushfencing;
			public List<Sosmsg> sosmsg;
			public class PushFencing{
				public String fencingid;
				public int notice;
				public String fencingname;
				public String pushdesc;
				public String time;
			}
			public class Sosmsg{
				public String time;
				public int origilat;
				public int origilng;
				public String pushdesc;
			}
			public class IsLowbat{
				public boolean islowbat;
				public String time;
			}
			public class IsChager{
				public boolean ischager;
				public String time;
			}
		}
		public class Usermsgs{
			public int count;
			public List<AuthPass> authpass;
			public List<AuthPhone> authphone;
			public class AuthPhone{
				public String phone;
				public String imei;
				public String time;
				public boolean isauth;
			}
			public class AuthPass{
				public String imei;
				public String time;
				public boolean ispass;
			}
		}
	}
}
