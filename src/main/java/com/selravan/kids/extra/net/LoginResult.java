/*
 * Two public string fields, userid and userkey, with no logic.
 */
package com.selravan.kids.extra.net;

public class LoginResult
{
	public String userid;
	public String userkey;
}
