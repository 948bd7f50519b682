/*
 * Drives the alarm list screen of one watch against a local WatchServer standin. Each test binds a
 * phone to a watch, points GlobalParams at the server, seeds alarms through AlarmCommands, then
 * opens AlarmListActivity with the watch's terminalid. Adding and editing go through
 * AlarmSettingActivity, which the list starts for result with request code 1. The helpers build
 * that screen from the started intent and hand its result of 99 back by hand. The assertions check
 * both the screen's rows and count and what the server stored, so the two must stay in step.
 */
package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.textOf;
import static standin.Screens.waitFor;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.datepicker.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AlarmCommands;
import standin.Screens;
import standin.WatchServer;

/** Job 25: a watch's alarms from 手表工具 (NewTerminalSettingActivity opens the list with `terminalid`). */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {
    private WatchServer server;
    private WatchServer.Binding binding;
    private AlarmCommands alarms;
    private String terminalid;

    /**
     * These static fields are set before any activity is built, so the screens find this test's
     * session and server.
     */
    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
        binding = server.bind("13800138007", "860000000000071", "小明");
        alarms = server.area(AlarmCommands.class);
        terminalid = binding.terminal.terminalid;
        GlobalParams.userkey = binding.user.userkey;
        GlobalParams.userid = binding.user.userid;
        GlobalParams.ip = WatchServer.HOST;
        GlobalParams.port = WatchServer.PORT;
        GlobalParams.ipUpdated = true;
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    @Test
    public void addSwitchEditAndDeleteAlarms() throws Exception {
        alarms.addAlarm(terminalid, "06:30", 1, 62);
        // The count label shows 5 minus the number of alarms, so one seeded alarm leaves "4"; the
        // seed's week value 62 is what renders as the weekday label.
        AlarmListActivity list = open(1);
        assertEquals("06:30工作日已开启", textOf(row(list, 0)));
        assertEquals("4", text(list, R.id.alarm_count_tv));

        // add one: 07:45 on Monday and Wednesday
        list.findViewById(R.id.title_bar_right_iv).performClick();
        // setting() only peeks at the started intent, and saveAndReturn consumes it, so the later
        // setting() call for the edit sees the edit's intent rather than this one.
        AlarmSettingActivity setting = setting(list);
        WheelView hour = setting.findViewById(R.id.wheelView_changeMinute);
        // The drag distance is the target minus the current item: from item 0 the wheel moves 7
        // items up and lands on 7. The wheel ids are used as they stand, and the one named for
        // minutes holds the hour.
        drag(hour, 7 - hour.getCurrentItem());
        WheelView minute = setting.findViewById(R.id.wheelView_changeSecond);
        drag(minute, 45 - minute.getCurrentItem());
        // allweek is clicked twice so it ends where it began, which leaves only Monday and
        // Wednesday ticked.
        setting.findViewById(R.id.checkbox_allweek).performClick();
        setting.findViewById(R.id.checkbox_allweek).performClick();
        setting.findViewById(R.id.checkbox_monday).performClick();
        setting.findViewById(R.id.checkbox_wednesday).performClick();
        saveAndReturn(list, setting, "添加成功");
        waitFor(() -> list.alarms.size() == 2 && rows(list) == 2);
        assertEquals("07:45一、三已开启", textOf(row(list, 1)));
        // With two alarms the remaining count drops from 4 to 3.
        assertEquals("3", text(list, R.id.alarm_count_tv));

        // switch it off, then on again
        for (int isopen : new int[] {0, 1}) {
            // Each pass flips the second alarm's switch, first expecting isopen 0 and then 1. The
            // pass waits for the wait dialog to close, so the request has finished before the
            // server's stored value and the label are read.
            row(list, 1).findViewById(R.id.alarm_checkbox_switch).performClick();
            waitFor(() -> !list.waitdialog.isShowing() && rows(list) == 2);
            assertEquals(isopen, alarms.alarms(terminalid).get(1).getInt("isopen"));
            assertEquals(isopen == 1 ? "已开启" : "已关闭", text(row(list, 1), R.id.alarm_textview_switchstate));
        }

        // edit its time
        ListView listView = list.findViewById(R.id.alarm_listview);
        // Position 2, because the pull-to-refresh header holds position 0, the first alarm
        // position 1 and the second position 2.
        listView.performItemClick(row(list, 1), 2, 0);
        setting = setting(list);
        // Five items up on the minute wheel turn 45 into 50, which gives the 07:50 awaited below.
        drag(setting.findViewById(R.id.wheelView_changeSecond), 5);
        saveAndReturn(list, setting, "修改成功");
        waitFor(() -> rows(list) == 2 && "07:50".equals(text(row(list, 1), R.id.alarm_textview_time)));
        // The edit keeps the days: the stored week for Monday and Wednesday is 10.
        assertEquals(10, alarms.alarms(terminalid).get(1).getInt("week"));

        // a long press deletes the first
        listView.getOnItemLongClickListener().onItemLongClick(listView, row(list, 0), 1, 0);
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        // Deleting leaves one alarm, so the count goes back to 4 and the server's only entry, now
        // at index 0, is the edited 07:50 one.
        waitFor(() -> "4".equals(text(list, R.id.alarm_count_tv)) && rows(list) == 1);
        assertEquals("删除成功", toast());
        assertEquals("07:50", alarms.alarms(terminalid).get(0).getString("time"));
    }

    @Test
    public void withFiveAlarmsNoMoreCanBeAdded() throws Exception {
        // Seeds 00:00 through 03:00, four alarms with week 127, which leaves room for one more.
        for (int i = 0; i < 4; i++) {
            alarms.addAlarm(terminalid, "0" + i + ":00", 1, 127);
        }
        AlarmListActivity list = open(4);
        assertEquals(View.VISIBLE, list.findViewById(R.id.title_bar_right_iv).getVisibility());
        list.findViewById(R.id.title_bar_right_iv).performClick();
        AlarmSettingActivity setting = setting(list);
        // The server now holds five alarms while the setting screen still believes one slot is
        // free.
        alarms.addAlarm(terminalid, "05:00", 1, 127); // another guardian takes the last one meanwhile
        setting.findViewById(R.id.save_btn).performClick();
        // The refused save closes the wait dialog but keeps the setting screen open and shows no
        // success toast.
        waitFor(() -> !setting.waitdialog.isShowing());
        assertFalse(setting.isFinishing());
        assertNotEquals("添加成功", toast());

        // A fresh list with five alarms shows 0 remaining and hides the add button.
        AlarmListActivity full = open(5);
        assertEquals("0", text(full, R.id.alarm_count_tv));
        assertEquals(View.INVISIBLE, full.findViewById(R.id.title_bar_right_iv).getVisibility());
    }

    @Test
    public void refusalsLeaveTheAlarmsAsTheyWere() throws Exception {
        alarms.addAlarm(terminalid, "06:30", 1, 62);
        alarms.addAlarm(terminalid, "21:00", 1, 65);
        AlarmListActivity list = open(2);
        synchronized (server) {
            server.bindings.remove(binding); // the owner removed this guardian from the watch
        }

        // With the binding gone, switching the first alarm is refused: no success toast appears
        // and the server still has isopen 1.
        row(list, 0).findViewById(R.id.alarm_checkbox_switch).performClick();
        waitFor(() -> !list.waitdialog.isShowing());
        assertNotEquals("修改成功", toast());
        assertEquals(1, alarms.alarms(terminalid).get(0).getInt("isopen"));

        // pull to refresh: the refused query leaves the list as it was
        ListView listView = list.findViewById(R.id.alarm_listview);
        // The gesture goes down at y 5, moves 800 pixels down and lifts. The header shows the
        // refreshing text and then returns to its idle text once the refused query ends.
        long t = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 805, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 805, 0));
        assertEquals("正在刷新...", text(list, R.id.head_tipsTextView));
        waitFor(() -> "下拉刷新".equals(text(list, R.id.head_tipsTextView)));
        assertEquals(2, list.alarms.size());
        assertEquals("3", text(list, R.id.alarm_count_tv));
    }

    private AlarmListActivity open(int count) {
        // Waits until the label shows 5 minus count (one alarm gives "4"), the adapter holds count
        // + 1 entries with the header, and at least one row is drawn.
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class,
                new Intent().putExtra("terminalid", terminalid)).setup().get();
        ListView listView = list.findViewById(R.id.alarm_listview);
        waitFor(() -> String.valueOf(5 - count).equals(text(list, R.id.alarm_count_tv))
                && listView.getAdapter().getCount() == count + 1 && rows(list) > 0);
        return list;
    }

    private static AlarmSettingActivity setting(AlarmListActivity list) {
        // Asserts request code 1, then builds the setting screen from that intent without
        // consuming it.
        IntentForResult started = shadowOf(list).peekNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        return Robolectric.buildActivity(AlarmSettingActivity.class, started.intent).setup().get();
    }

    /** Saves; the setting screen closes with 99 and the list takes that result, as Android hands it over. */
    private static void saveAndReturn(AlarmListActivity list, AlarmSettingActivity setting, String toast) {
        setting.findViewById(R.id.save_btn).performClick();
        waitFor(setting::isFinishing);
        assertEquals(toast, toast());
        assertEquals(99, shadowOf(setting).getResultCode());
        // This consumes the intent that setting() only peeked at, so the next started screen is
        // the one the following setting() call reads.
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(started.intent, 99, null);
    }

    /** Drags a wheel up (items > 0) or down by whole items, as a finger would. */
    static void drag(WheelView wheel, int items) {
        // Each item moves the finger by step pixels. The sign of items picks the direction: items
        // -3 moves the finger down three steps from y 500.
        int step = DensityUtil.adjustFontSize() * 2;
        long t = SystemClock.uptimeMillis();
        float y = 500;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < Math.abs(items); i++) {
            y -= Integer.signum(items) * step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** A tap on a view that acts on touch (the confirm dialogs' buttons). */
    static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static String toast() {
        // Returns null when no toast has been shown; otherwise it returns the latest toast's text,
        // and that toast's view must be a TextView.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static String text(Object where, int id) {
        // where must be a View or an Activity; anything else fails the cast.
        View view = where instanceof View ? ((View) where).findViewById(id) : ((android.app.Activity) where).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The rows shown, the pull-to-refresh header left out. */
    static int rows(android.app.Activity activity) {
        return ((ListView) activity.findViewById(R.id.alarm_listview)).getChildCount() - 1;
    }

    static View row(android.app.Activity activity, int index) {
        // index + 1 skips the header. getChildAt returns null for an index past the last drawn
        // row.
        return ((ListView) activity.findViewById(R.id.alarm_listview)).getChildAt(index + 1);
    }
}
