package com.selravan.kids.extra.swipelistview;

/**
 * A family or monitor number: relation is its name, phone the number.
 */
public class User {
	public String relation;
	public String phone;
}
