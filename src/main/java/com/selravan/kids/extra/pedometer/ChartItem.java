/*
 * Draws one vertical chart bar, bottom-aligned, with an optional one-line label above it. setMax
 * and then setProgress size the bar as a share of the item's current height minus the label
 * height. In two-bar mode, progress under 10000 is drawn as an inner bar inside an outer bar sized
 * for 10000. Because heights come from getHeight, the result depends on the item's size at call
 * time.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;

public class ChartItem extends LinearLayout {
	private static final int SECOND_PROGRESS_MAX = 10000;
	private View progressView,secondProgressView;
	private float descHeight;
	private TextView desc;
	private int max;
	private int progress;
	/**
	 * A descHeight of 0 or less means no label is created. In that case setDesc and setDescColor
	 * do nothing.
	 */
	public ChartItem(Context context, float padding, float descHeight,boolean useSecondProgress) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.BOTTOM);
		setFocusable(true);
		setClickable(true);
		this.descHeight = descHeight;
		if (descHeight > 0) {
			desc = new TextView(context);
			desc.setTextSize(10f);
			desc.setGravity(Gravity.CENTER_HORIZONTAL);
			desc.setMaxLines(1);
			LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int)descHeight);
			addView(desc,params);
		}
		// In two-bar mode, progressView is the wrapping layout, with the inner bar as its only
		// child. setProgressBackground then colours the outer bar, and the inner bar keeps its own
		// drawable.
		if(useSecondProgress){
			LinearLayout llAll = new LinearLayout(context);
			llAll.setOrientation(VERTICAL);
			llAll.setGravity(Gravity.BOTTOM);
			
			secondProgressView  = new View(context);
			secondProgressView.setBackgroundResource(R.drawable.selravan_selector_chart_progress3);
			llAll.addView(secondProgressView,
					new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			
			progressView = llAll;
		} else
			progressView = new View(context);
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only the bar is inset by half the padding on each side. The label spans the full width.
		params.leftMargin = params.rightMargin = (int) (padding / 2f);
		addView(progressView, params);
	}
	
	/**
	 * Negative values become 0, and a max of 0 leaves every bar at height 0. Call this before
	 * setProgress, because setProgress clamps to the current max.
	 */
	public void setMax(int max){
		if(max<0){
			max = 0;
		}
		this.max = max;
	}
	
	private void refreshProgress() {
		int h = 0;
		if (max != 0 && progress != 0) {
			// For example, progress 5000, max 10000, a height of 300 and a label of 20 give 5000 /
			// 10000 * 280 = 140.
			h = (int) ((float)progress / max * (getHeight()-descHeight));
		} 
		LayoutParams params = (LayoutParams) progressView.getLayoutParams();
		params.height = h;
		progressView.setLayoutParams(params);
	}
	private void refreshProgress2() {
		int h1 = 0;
		int h2 = 0;
		if (max != 0 && progress != 0) {
			
			// Under 10000 the outer bar is sized for 10000 and the inner bar for progress within
			// it: max 30000 over 300 px gives 100, and 5000 gives 50. With a max under 10000 the
			// outer bar stops at the height left after the label: max 5000 over 300 px gives 300.
			if (progress < SECOND_PROGRESS_MAX) {
				h1 = (int) (SECOND_PROGRESS_MAX / (float) max * (getHeight()-descHeight));
				h2 = (int)(progress / (float)SECOND_PROGRESS_MAX * h1);
				h1 = Math.min(h1, (int) (getHeight()-descHeight));
			}else {
				// At 10000 or more, only the outer bar shows, sized as a plain share of the
				// height. The inner bar stays at 0.
				h1 = (int) ((float)progress / max * (getHeight()-descHeight));
			}
			
		}
		// 第一个进度条
		LayoutParams params = (LayoutParams) progressView.getLayoutParams();
		params.height = h1;
		progressView.setLayoutParams(params);
		// 第二个进度条
		LayoutParams params2 = (LayoutParams)secondProgressView.getLayoutParams();
		params2.height = h2;
		secondProgressView.setLayoutParams(params2);
	}
	
	public void setProgress(int progress){
		if(progress<0)
			progress = 0;
		// Values are clamped to the range 0 to max. The refresh variant is chosen by whether the
		// inner bar exists.
		this.progress = progress>max?max:progress;
		if(secondProgressView != null){
			refreshProgress2();
		}else {
			refreshProgress();
		}
	}
	
	public void setProgressBackground(int res){
		progressView.setBackgroundResource(res);
	}
	
	public int getProgress(){
		return progress;
	}
	
	public void setDesc(String text){
		if(desc != null)
			desc.setText(text);
	}
	/**
	 * Takes a colour state list resource, so the label colour can follow the item's selected
	 * state.
	 */
	public void setDescColor(int colorRes){
		if(desc != null)
			desc.setTextColor(getResources().getColorStateList(colorRes));
	}
	
}
