/*
 * Holds one public list of StepItem, named hourlist; it is null until something assigns it.
 */
package com.selravan.kids.extra.net;

import java.util.List;

public class QueryStepHourListResult
{
	public List<StepItem> hourlist;
}
