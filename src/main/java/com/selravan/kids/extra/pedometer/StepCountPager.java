package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.net.QueryStepHourListResult;
import com.selravan.kids.extra.net.StepItem;

/** 今日步数: today's steps by hour, with calories and distance for the total. */
public class StepCountPager extends BasePager {
	/**
	 * No field may get an initializer: BasePager calls initView from its constructor, and an
	 * initializer would then wipe the views.
	 */
	private ChartLayout mChart;
	private TextView total_count_tv, calorie_tv, distance_tv;
	private TextView base_line1_tv, base_line2_tv, base_line3_tv;
	private TextView chart_item_step_count_tv;
	private int weight, height;
	private int total;

	public StepCountPager(Context context, int weight, int height) {
		super(context);
		this.weight = weight;
		this.height = height;
		refreshSummary();
	}

	@Override
	public View initView() {
		View view = LayoutInflater.from(ct).inflate(R.layout.selravan_pager_step_count, null);
		total_count_tv = (TextView) view.findViewById(R.id.total_count_tv);
		calorie_tv = (TextView) view.findViewById(R.id.calorie_tv);
		distance_tv = (TextView) view.findViewById(R.id.distance_tv);
		base_line1_tv = (TextView) view.findViewById(R.id.base_line1_tv);
		base_line2_tv = (TextView) view.findViewById(R.id.base_line2_tv);
		base_line3_tv = (TextView) view.findViewById(R.id.base_line3_tv);
		chart_item_step_count_tv = (TextView) view.findViewById(R.id.chart_item_step_count_tv);
		mChart = (ChartLayout) view.findViewById(R.id.chart);
		// The touched bar's hour and steps are shown above the chart until the finger lifts.
		mChart.setOnTouchChartItemListener(new ChartLayout.OnTouchChartItemListener() {
			@Override
			public void onTouch(ChartItem item, int index) {
				if (item == null) {
					chart_item_step_count_tv.setText("");
				} else {
					chart_item_step_count_tv.setText(index + ":00-" + (index + 1) + ":00  " + item.getProgress() + "步");
				}
			}
		});
		return view;
	}

	/** Items carry their hour (0-23) in index; others are dropped, and a later item for the same hour wins. */
	public void setData(QueryStepHourListResult result) {
		if (result == null || result.hourlist == null) {
			return;
		}
		int[] progress = new int[24];
		for (StepItem stepItem : result.hourlist) {
			if (stepItem.index >= 0 && stepItem.index < 24) {
				progress[stepItem.index] = stepItem.stepcount;
			}
		}
		int maxProgress = 0;
		total = 0;
		for (int i : progress) {
			total += i;
			if (i > maxProgress) {
				maxProgress = i;
			}
		}
		// The scale is the next multiple of 300 above the peak: a peak of 700 gives 900, 600, 300.
		int maxY = (maxProgress / 300 + 1) * 300;
		base_line1_tv.setText(String.valueOf(maxY));
		base_line2_tv.setText(String.valueOf(maxY * 2 / 3));
		base_line3_tv.setText(String.valueOf(maxY / 3));
		mChart.setChartValues(maxY, 0, progress, null);
		refreshSummary();
	}

	public void updateHeightAndWeight(int height, int weight) {
		this.height = height;
		this.weight = weight;
		refreshSummary();
	}

	private void refreshSummary() {
		total_count_tv.setText(String.valueOf(total));
		calorie_tv.setText(String.format("%.1f", PedometerUtils.getCalorie(height, weight, total)));
		distance_tv.setText(String.format("%.2f", PedometerUtils.getDistance(height, total)));
	}
}
