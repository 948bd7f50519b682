/*
 * An int code and a string desc, held as plain public fields.
 */
package com.selravan.kids.extra.net;

public class Result
{
	public int code;
	public String desc;
}
