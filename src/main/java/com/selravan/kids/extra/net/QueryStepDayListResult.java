/*
 * Holds one public list of StepItem, named daylist; it starts as null until it is assigned.
 */
package com.selravan.kids.extra.net;

import java.util.List;

public class QueryStepDayListResult
{
	public List<StepItem> daylist;
}
