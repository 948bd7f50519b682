package com.selravan.kids.extra.net;

public class StepItem
{
	/** "yyyy-MM-dd" in a day list, "yyyy-MM-dd HH" in an hour list */
	public String time;
	public int stepcount;
	public int index;
}
