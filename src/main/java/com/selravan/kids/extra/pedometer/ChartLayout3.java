/*
 * Builds a horizontal row of VerticalProgressBar bars. The count is read from chartItemCount in
 * the app's own namespace, and the padding from the ChartLayout styleable. setChartValues sets max
 * and progress on as many bars as there are both children and values.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selravan.kids.R;

public class ChartLayout3 extends LinearLayout implements View.OnClickListener{
	private static String namespace = "http://schemas.android.com/apk/res/com.selravan.kids";

	public ChartLayout3(Context context, AttributeSet attrs) {
		super(context, attrs);
		int chartItemCount = attrs.getAttributeIntValue(namespace, "chartItemCount", 0);
		if (chartItemCount > 0) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChartLayout);
			float chartItemPadding = ta.getDimension(R.styleable.ChartLayout_chartItemPadding, 20f);
			setOrientation(HORIZONTAL);
			initItem(context, chartItemCount, chartItemPadding);
			ta.recycle();
		}
	}

	private void initItem(Context context, int chartItemCount,float chartItemPadding) {
		LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		// Every bar shares these params: equal weight, with half the padding on each side.
		params.leftMargin = params.rightMargin = (int) (chartItemPadding / 2f);
		for (int i = 0; i < chartItemCount; i++) {
			ProgressBar item = new VerticalProgressBar(context,null, android.R.style.Widget_ProgressBar_Horizontal);
			item.setProgressDrawable(getResources().getDrawable(R.drawable.selravan_vertical_progress));
			// The tag holds the bar's position in the row.
			item.setTag(i);
			item.setOnClickListener(this);
			addView(item, params);
		}
	}

	public void setChartValues(int max,int[] values) {
		// With more values than bars, the extra values are ignored. With fewer, the remaining bars
		// keep their old values.
		int min = getChildCount() > values.length ? values.length : getChildCount();
		for (int i = 0; i < min; i++) {
			((ProgressBar)getChildAt(i)).setMax(max);
			((ProgressBar)getChildAt(i)).setProgress(values[i]);
		}
	}

	@Override
	public void onClick(View v) {
		
	}


}
