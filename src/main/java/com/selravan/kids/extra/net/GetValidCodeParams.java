/*
 * Builds the getvalidcode request, whose body has only the escaped phone field, so phone 123 gives
 * {"cmd":"getvalidcode","phone":"123"}.
 */
package com.selravan.kids.extra.net;

public class GetValidCodeParams extends Params
{
	private String phone;

	public GetValidCodeParams(String phone)
	{
		super("getvalidcode");
		this.phone = phone;
	}

	@Override
	public int getType()
	{
		return 1000;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"").append("phone").append("\":\"").append(escape(phone)).append("\"");

	}
}
