/*
 * Builds an AlertDialog around five WheelViews for year, month, day, hour and minute, and passes
 * the chosen values to OnDateTimeSetListener when the positive button is pressed. The year and
 * month wheels share one listener that rebuilds the day wheel's range, so the day count follows
 * the chosen month and year, leap Februaries included. The negative button only dismisses.
 */
package com.selravan.kids.extra.datepicker;

import java.util.Calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;

/**
 * Picks a date and a time on five wheels. Takes a 0-based month like Calendar, hands back a
 * 1-based one; hour and minute start at the current time.
 */
public class MyDateTimePickerDialog extends AlertDialog {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;

    public MyDateTimePickerDialog(Context context, final OnDateTimeSetListener listener, int year, int month, int day) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.selravan_time_layout, null);
        yearWheel = (WheelView) view.findViewById(R.id.year);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        dayWheel = (WheelView) view.findViewById(R.id.day);
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minuteWheel = (WheelView) view.findViewById(R.id.minute);

        Calendar now = Calendar.getInstance();
        // Wheel items are indexes from the adapter's minimum, so a year becomes its distance from
        // 1900, and the 0-based month maps straight onto items 0 to 11.
        initWheel(yearWheel, new NumericWheelAdapter(START_YEAR, END_YEAR), false, year - START_YEAR, "年");
        initWheel(monthWheel, new NumericWheelAdapter(1, 12), true, month, "月");
        // day - 1 turns a 1-based day into an item, so day 15 is item 14. If the month turns out
        // shorter, setAdapter in updateDays pulls the wheel back onto its last day, so 31 becomes
        // 30.
        initWheel(dayWheel, new NumericWheelAdapter(1, 31), true, day - 1, "日");
        // Hour and minute take no arguments and start at the current clock time; their adapters
        // begin at 0, so each value is its own item index.
        initWheel(hourWheel, new NumericWheelAdapter(0, 23), true, now.get(Calendar.HOUR_OF_DAY), "时");
        initWheel(minuteWheel, new NumericWheelAdapter(0, 59), true, now.get(Calendar.MINUTE), "分");
        // Run once by hand, because the listeners below are not yet attached when the wheels
        // receive their starting items.
        updateDays();
        OnWheelChangedListener daysFollow = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Only year and month change how many days there are, so hour and minute need no listener.
        yearWheel.addChangingListener(daysFollow);
        monthWheel.addChangingListener(daysFollow);

        setView(view);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Turns items back into values: the year item gets 1900 added, and the month and
                // day items get 1 added; the hour and minute items are their own values.
                listener.onDateTimeSet(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem() + 1,
                        dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
            }
        });
        // A null listener makes the negative button simply dismiss the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    private void initWheel(WheelView wheel, WheelAdapter adapter, boolean cyclic, int item, String label) {
        wheel.setAdapter(adapter);
        wheel.setCyclic(cyclic);
        wheel.setCurrentItem(item);
        wheel.setLabel(label);
        // Five wheels share the dialog's width, so their text is smaller than a two-wheel picker's.
        wheel.setTextSizeAndItemCount(DensityUtil.adjustFontSize() * 3 / 4, 5);
    }

    /** Gives the day wheel as many days as the chosen month of the chosen year has. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time fields, so only the year, the 0-based month and day 1 are
        // set; for month item 1 of a leap year, getActualMaximum then gives 29.
        calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        dayWheel.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(int year, int month, int day, int hour, int minute);
    }
}
