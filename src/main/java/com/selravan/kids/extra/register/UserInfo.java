package com.selravan.kids.extra.register;

import java.io.Serializable;

/**
 * The child's details gathered by SetWeightAndHeightActivity and returned as the "userinfo" extra.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String imei;
	public String nickName;
	public String phoneNumber;
	public String relation;
	/** asset file of the relation picture */
	public String picPath;
	public int height;
	public int weight;
	/** 0 girl, 1 boy */
	public int gender;
}
