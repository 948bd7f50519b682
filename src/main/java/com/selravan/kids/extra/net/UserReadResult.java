package com.selravan.kids.extra.net;

import java.util.ArrayList;
import java.util.List;

public class UserReadResult
{
	public String terminalid;
	public List<AuthPhone> authphone = new ArrayList<AuthPhone>();
	public List<OwnerChange> ownerchange = new ArrayList<OwnerChange>();
	public List<KickUser> kickuser = new ArrayList<KickUser>();

	public static class AuthPhone
	{
		public String imei;
		public String time;
		public String logid;
		public String phone;
	}

	public static class OwnerChange
	{
		public String imei;
		public String time;
	}

	public static class KickUser
	{
		public String terminalid;
		public String imei;
	}

	public static class AuthPass
	{
		public String imei;
		public boolean ispass;
	}
}
