/*
 * Builds an "updatewhitelist" Params of type 1023 from six strings.
 */
package com.selravan.kids.extra.net;

public class UpdateWhiteListParams extends Params
{
	private String userkey;
	private String userid;
	private String terminalid;
	private String phone;
	private String relation;
	private String phoneid;

	public UpdateWhiteListParams(String userkey, String userid, String terminalid, String phone, String relation, String phoneid)
	{
		super("updatewhitelist");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.phone = phone;
		this.relation = relation;
		this.phoneid = phoneid;
	}

	@Override
	protected void serialize()
	{
		// All six members are passed through escape and quoted, in the order userkey, userid,
		// terminalid, phone, relation, phoneid. This is the SaveWhiteListParams body with phoneid
		// added at the end.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userid").append("\":\"").append(escape(userid)).append("\",\"").append("terminalid").append("\":\"").append(escape(terminalid)).append("\",\"").append("phone").append("\":\"").append(escape(phone)).append("\",\"").append("relation").append("\":\"").append(escape(relation)).append("\",\"").append("phoneid").append("\":\"").append(escape(phoneid)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1023;
	}
}
