/*
 * Builds an "updateconfirmstate" Params of type 1059 from three strings and an int.
 */
package com.selravan.kids.extra.net;

public class UpdateConfirmStateParams extends Params
{
	private String userkey;
	private String userid;
	private String terminalid;
	private int confirmstate;

	public UpdateConfirmStateParams(String userkey, String userid, String terminalid, int confirmstate)
	{
		super("updateconfirmstate");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.confirmstate = confirmstate;
	}

	@Override
	protected void serialize()
	{
		// The three strings, passed through escape, are followed by confirmstate as a bare int,
		// e.g. ...,"terminalid":"t","confirmstate":1. The int is not range-checked here.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("confirmstate").append("\":").append(confirmstate);
	}

	@Override
	public int getType()
	{
		return 1059;
	}
}
