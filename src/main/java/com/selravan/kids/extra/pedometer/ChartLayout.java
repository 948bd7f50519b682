/*
 * Lays out a horizontal row of ChartItem bars built from XML attributes. chartItemCount and
 * secondProgress come from the res-auto namespace, and the rest come from the ChartLayout
 * styleable. setChartValues fills the bars, giving values under a threshold one background and
 * label colour and all other values another. dispatchTouchEvent selects the non-zero bar under the
 * finger and reports it to the listener. When the finger lifts, it reports null and -1.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravan.kids.R;

public class ChartLayout extends LinearLayout {
	private static String namespace = "http://schemas.android.com/apk/res-auto";
	/**
	 * These are resource ids. For itemBg and both label colours, -1 means not set.
	 */
	private int progressBackground1, progressBackground2, itemBg;
	private int descColor1,descColor2;
	/**
	 * The one selected bar during a touch. A new selection clears it, and so does the end of the
	 * gesture.
	 */
	private ChartItem preSelectedItem;
	private OnTouchChartItemListener listener;
	public interface OnTouchChartItemListener{
		void onTouch(ChartItem item,int index);
	}
	
	public ChartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		int chartItemCount = attrs.getAttributeIntValue(namespace,
				"chartItemCount", 0);
		
		boolean secondProgress = attrs.getAttributeBooleanValue(namespace, "secondProgress", false);
		
		// With a count of 0 or a missing count, no bars are created. setChartValues then updates
		// nothing, because its loop bound becomes 0.
		if (chartItemCount > 0) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.ChartLayout);
			float chartItemPadding = ta.getDimension(
					R.styleable.ChartLayout_chartItemPadding, 20f);
			float descHeight = ta.getDimension(
					R.styleable.ChartLayout_descHeight,
					0f);
			progressBackground1 = ta.getResourceId(
							R.styleable.ChartLayout_progressBackground1,
							R.drawable.selravan_selector_chart_progress1);
			progressBackground2 = ta.getResourceId(
					R.styleable.ChartLayout_progressBackground2,
					R.drawable.selravan_selector_chart_progress1);
			itemBg = ta.getResourceId(
					R.styleable.ChartLayout_itemBg,
					-1);
			descColor1 = ta.getResourceId(
					R.styleable.ChartLayout_descColor1,
					-1);
			descColor2 = ta.getResourceId(
					R.styleable.ChartLayout_descColor2,
					-1);
			setOrientation(HORIZONTAL);
			initItem(context, chartItemCount, chartItemPadding, descHeight,secondProgress);
			ta.recycle();
		}
		System.out.print("itemchout:" + chartItemCount);
	}

	private void initItem(Context context, int chartItemCount,
			float chartItemPadding, float descHeight, boolean secondProgress) {
		// One shared params object with width 0 and weight 1 gives every bar an equal share of the
		// row.
		LayoutParams params = new LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < chartItemCount; i++) {
			ChartItem item = new ChartItem(context, chartItemPadding, descHeight, secondProgress);
			if (itemBg != -1)
				item.setBackgroundResource(itemBg);
			addView(item, params);
		}
	}

	public void setChartValues(int max, int progress1, int[] values, String[] desc) {
		// Only min(bar count, values.length) bars are updated. With 7 bars and 8 values, the
		// eighth value is ignored.
		int min = getChildCount() > values.length ? values.length
				: getChildCount();
		for (int i = 0; i < min; i++) {
			ChartItem item = (ChartItem)getChildAt(i);
			// The max is set first because setProgress clamps to it.
			item.setMax(max);
			
			item.setProgress(values[i]);
			// Values below progress1 get the second background and colour. A value equal to
			// progress1 gets the first.
			if(values[i]<progress1){
				item.setProgressBackground(progressBackground2);
				if (descColor2 != -1) {
					item.setDescColor(descColor2);
				}
			} else {
				item.setProgressBackground(progressBackground1);
				if (descColor1 != -1) {
					item.setDescColor(descColor1);
				}
			}
			
			if (desc != null && desc.length > i) {
				item.setDesc(desc[i]);
			}
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// With no break here, ACTION_DOWN falls through to the ACTION_MOVE code, so the
			// touched bar is selected at once. This call needs at least three ancestors.
			getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
		case MotionEvent.ACTION_MOVE:
			Rect r = new Rect();
			for(int i=0;i<getChildCount();i++){
				ChartItem item = (ChartItem)getChildAt(i);
				// Bars with zero progress can't be selected.
				if(item.getProgress() != 0){
					item.getGlobalVisibleRect(r);
					if(r.contains((int)event.getRawX(), (int)event.getRawY())){
						if(preSelectedItem != null)
							preSelectedItem.setSelected(false);
						item.setSelected(true);
						preSelectedItem = item;
						if(listener != null)
							listener.onTouch(item,i);
						// Stops at the first bar whose visible rectangle contains the raw touch
						// point.
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The end of a gesture is reported only when a bar was selected.
			if(preSelectedItem != null){
				preSelectedItem.setSelected(false);
				preSelectedItem = null;
				if(listener != null)
					listener.onTouch(null,-1);
			}
			break;
		}
		// The event still goes on to the usual dispatch whatever was selected.
		return super.dispatchTouchEvent(event);
	}
	
	public void setOnTouchChartItemListener(OnTouchChartItemListener l){
		listener = l;
	}
	
}
