/*
 * Shows a seven-day step summary. initView inflates the layout, gives the two count fields a font
 * loaded from the assets, and writes the date-axis labels. setData then fills in the total, the
 * average, the three y-axis labels and the chart bars from a step day list. getIndex maps each
 * day's "yyyy-MM-dd" string to a bar column from 0 to 6, where 6 is today.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.net.QueryStepDayListResult;
import com.selravan.kids.extra.net.StepItem;

import java.text.DateFormat;
import java.util.Calendar;

/** 统计 */
public class AnalyzePager extends BasePager {
	/**
	 * These are set in initView, which the BasePager constructor calls before this class's
	 * constructor body runs. They have no initializers, so the values set there are not
	 * overwritten afterwards.
	 */
	private ChartLayout mChart;
	private TextView total_count_tv,average_count_tv;
	private TextView base_line1_tv,base_line2_tv,base_line3_tv;
	private TextView time_mark1_tv,time_mark2_tv,time_mark3_tv;
	private TextView date_tv;
	public AnalyzePager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = LayoutInflater.from(ct).inflate(R.layout.selravan_pager_analyze, null);
		total_count_tv = (TextView)view.findViewById(R.id.total_count_tv);
		average_count_tv = (TextView)view.findViewById(R.id.average_count_tv);
		Typeface tf = Typeface.createFromAsset(ct.getAssets(), "fonts/123.ttf");
		total_count_tv.setTypeface(tf);
		average_count_tv.setTypeface(tf);
		
		date_tv = (TextView)view.findViewById(R.id.date_tv);
		time_mark1_tv = (TextView)view.findViewById(R.id.time_mark1_tv);
		time_mark2_tv = (TextView)view.findViewById(R.id.time_mark2_tv);
		time_mark3_tv = (TextView)view.findViewById(R.id.time_mark3_tv);
		// This must come after date_tv and the three time mark views are found, because
		// setTimeMark writes to them. The base line views are not used here.
		setTimeMark();
		base_line1_tv = (TextView)view.findViewById(R.id.base_line1_tv);
		base_line2_tv = (TextView)view.findViewById(R.id.base_line2_tv);
		base_line3_tv = (TextView)view.findViewById(R.id.base_line3_tv);
		mChart = (ChartLayout)view.findViewById(R.id.chart);
		
		return view;
	}
	
	/**
	 * Labels three axis ticks with the day of month for six, four and two days ago. It also sets
	 * date_tv to the range from six days ago to today, in the locale's medium date format. A
	 * one-digit day gets three leading spaces and a two-digit day gets two, so day 5 becomes "
	 * 5" and day 15 becomes "  15".
	 */
	private void setTimeMark(){
		Calendar date = Calendar.getInstance();
		long time = System.currentTimeMillis();
		// Steps back in whole 24-hour periods from the current instant. The L suffix keeps the
		// millisecond product in long arithmetic.
		date.setTimeInMillis(time - 6L*24*60*60*1000);
		int timeMark1 = date.get(Calendar.DAY_OF_MONTH);
		if(timeMark1 < 10){
			time_mark1_tv.setText("   " + timeMark1);
		}else {
			time_mark1_tv.setText("  " + timeMark1);
		}
		int month = date.get(Calendar.MONTH) + 1;
		StringBuilder sb = new StringBuilder();
		DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, ct.getResources().getConfiguration().locale);
		sb.append(format.format(date.getTime()));
		
		date.setTimeInMillis(time - 4L*24*60*60*1000);
		int timeMark2 = date.get(Calendar.DAY_OF_MONTH);
		if(timeMark2 < 10){
			time_mark2_tv.setText("   " + timeMark2);
		}else {
			time_mark2_tv.setText("  " + timeMark2);
		}
		
		date.setTimeInMillis(time - 2L*24*60*60*1000);
		int timeMark3 = date.get(Calendar.DAY_OF_MONTH);
		if(timeMark3 < 10){
			time_mark3_tv.setText("   " + timeMark3);
		}else {			
			time_mark3_tv.setText("  " + timeMark3);
		}
		date.setTimeInMillis(time);
		sb.append(" - ").append(DateFormat.getDateInstance(DateFormat.MEDIUM, ct.getResources().getConfiguration().locale).format(date.getTime()));
		date_tv.setText(sb.toString());
	}

	@Override
	public String getPageTitle() {
		return "统计";
	}
	
	/**
	 * A null result, a null list or an empty list changes nothing, so the views keep whatever they
	 * showed before.
	 */
	public void setData(QueryStepDayListResult result) {
		if(result != null && result.daylist!= null && result.daylist.size() != 0){
			// There are eight slots, but only indexes 0 to 6 are filled. Slot 7 stays 0.
			int[] progress = new int[8];
			String[] bottomLabels = new String[7];
			int maxProgress = 0;
			for (int i = 0; i < result.daylist.size(); i++) {
				StepItem stepItem = result.daylist.get(i);
				// The computed column is written back onto the caller's StepItem.
				stepItem.index = getIndex(stepItem.time);
				// Days that map outside 0 to 6 are dropped from the bars, the labels, the total
				// and the max. A later entry for the same column replaces the earlier entry's bar
				// and label.
				if(stepItem.index >= 0 && stepItem.index <= 6 ){
					progress[stepItem.index] = stepItem.stepcount;
					bottomLabels[stepItem.index] = String.valueOf(stepItem.stepcount);
					if(stepItem.stepcount > maxProgress)
						maxProgress = stepItem.stepcount;
				}
			}
			int total = 0;
			for(int i : progress){
				total += i;
			}
			total_count_tv.setText(String.valueOf(total));
			// Integer division by the number of list entries, so a total of 25000 over 7 entries
			// shows 3571.
			average_count_tv.setText(String.valueOf(total/result.daylist.size()));
			int maxY = 60000;
			// maxProgress / 3000 picks the scale in steps of 3000. For example, 0 to 2999 gives
			// 3000, and 27000 to 29999 gives 30000. Anything from 30000 up gives 60000. With a max
			// of 7500, 7500 / 3000 = 2 selects 9000, and the labels are the top, two thirds and
			// one third: 9000, 6000, 3000.
			switch (maxProgress/3000) {
			case 0:
				maxY = 3000;
				base_line1_tv.setText("3000");
				base_line2_tv.setText("2000");
				base_line3_tv.setText("1000");
				break;
			case 1:
				maxY = 6000;
				base_line1_tv.setText("6000");
				base_line2_tv.setText("4000");
				base_line3_tv.setText("2000");
				break;
			case 2:
				maxY = 9000;
				base_line1_tv.setText("9000");
				base_line2_tv.setText("6000");
				base_line3_tv.setText("3000");
				break;
			case 3:
				maxY = 12000;
				base_line1_tv.setText("12000");
				base_line2_tv.setText("8000");
				base_line3_tv.setText("4000");
				break;
			case 4:
				maxY = 15000;
				base_line1_tv.setText("15000");
				base_line2_tv.setText("10000");
				base_line3_tv.setText("5000");
				break;
			case 5:
				maxY = 18000;
				base_line1_tv.setText("18000");
				base_line2_tv.setText("12000");
				base_line3_tv.setText("6000");
				break;
			case 6:
				maxY = 21000;
				base_line1_tv.setText("21000");
				base_line2_tv.setText("14000");
				base_line3_tv.setText("7000");
				break;
			case 7:
				maxY = 24000;
				base_line1_tv.setText("24000");
				base_line2_tv.setText("16000");
				base_line3_tv.setText("8000");
				break;
			case 8:
				maxY = 27000;
				base_line1_tv.setText("27000");
				base_line2_tv.setText("18000");
				base_line3_tv.setText("9000");
				break;
			case 9:
				maxY = 30000;
				base_line1_tv.setText("30000");
				base_line2_tv.setText("20000");
				base_line3_tv.setText("10000");
				break;

			default:
				maxY = 60000;
				base_line1_tv.setText("60000");
				base_line2_tv.setText("40000");
				base_line3_tv.setText("20000");
				break;
			}
			// 10000 is the threshold that splits days into the two bar backgrounds in
			// setChartValues.
			mChart.setChartValues(maxY, 10000, progress, bottomLabels);
		}
	}
	
	/** Chart column of a "yyyy-MM-dd" date: 6 for today, 0 for six days ago */
	private int getIndex(String time){
		// Expects three numeric parts. Any other shape throws from the index lookups or from
		// parseInt.
		String[] dateParts = time.split("-");
		Calendar statCal = Calendar.getInstance();
		// Only the date changes, so the time of day stays current and elapsed is close to whole
		// days: yesterday gives 6 - 1 = 5.
		statCal.set(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1])-1, Integer.parseInt(dateParts[2]));
		// Truncating division turns this into whole days. Three days and a few milliseconds gives
		// 3, so the index is 6 - 3 = 3.
		long elapsed = System.currentTimeMillis() - statCal.getTimeInMillis(); 
		return 6 - (int)(elapsed/3600/1000/24);
	}
}
