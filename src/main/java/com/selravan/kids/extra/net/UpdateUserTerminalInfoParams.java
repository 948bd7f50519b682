/*
 * Builds an "updateuserterminalinfo" Params of type 1037 from seven strings and three ints.
 * Serialize writes all ten values in the same order the constructor receives them.
 */
package com.selravan.kids.extra.net;

public class UpdateUserTerminalInfoParams extends Params
{
	private String userkey;
	private String userterminalid;
	private String birthday;
	private String grade;
	private String mobile;
	private String name;
	private String relation;
	private int height;
	private int weight;
	private int gender;

	public UpdateUserTerminalInfoParams(String userkey, String userterminalid, String birthday, String grade, String mobile, String name, String relation, int height, int weight, int gender)
	{
		super("updateuserterminalinfo");
		this.userkey = userkey;
		this.userterminalid = userterminalid;
		this.birthday = birthday;
		this.grade = grade;
		this.mobile = mobile;
		this.name = name;
		this.relation = relation;
		this.height = height;
		this.weight = weight;
		this.gender = gender;
	}

	@Override
	protected void serialize()
	{
		// The strings go out in the order userkey, userterminalid, birthday, grade, mobile, name,
		// relation, each passed through escape and quoted. Height, weight and gender follow as
		// bare ints, e.g. "height":120,"weight":25,"gender":2. No range is checked on any of them
		// here.
		builder.append("\"").append("userkey").append("\":\"").append(escape(userkey)).append("\",\"").append("userterminalid").append("\":\"").append(escape(userterminalid)).append("\",\"").append("birthday").append("\":\"").append(escape(birthday)).append("\",\"").append("grade").append("\":\"").append(escape(grade)).append("\",\"").append("mobile").append("\":\"").append(escape(mobile)).append("\",\"").append("name").append("\":\"").append(escape(name)).append("\",\"").append("relation").append("\":\"").append(escape(relation)).append("\",\"").append("height").append("\":").append(height).append(",\"").append("weight").append("\":").append(weight).append(",\"").append("gender").append("\":").append(gender);
	}

	@Override
	public int getType()
	{
		return 1037;
	}
}
