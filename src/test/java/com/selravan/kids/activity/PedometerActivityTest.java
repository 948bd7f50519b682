/*
 * Checks the step-counter screen against StepCommands data on a local WatchServer: today's page
 * charts steps by hour, and the week page totals seven days. With no height or weight stored, a
 * dialog asks for both. The test scrolls its pickers and confirms, then checks the recomputed
 * calories and distance, the values the server stored, and that the dialog is not shown again. A
 * second opening with the network off shows the same figures from cached data. GlobalParams is
 * filled by hand with what login would leave.
 */
package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.run;
import static standin.Screens.textOf;
import static standin.Screens.waitFor;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.net.QueryUserTerminalInfoParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.pedometer.ChartItem;
import com.selravan.kids.extra.pedometer.ChartLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import standin.Screens;
import standin.StepCommands;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class PedometerActivityTest {
    private WatchServer server;

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    @Test
    public void stepsByHourAndDayWithHeightAndWeightAskedOnceAndCachedData() {
        WatchServer.Binding child = server.bind("13900139000", "860000000000009", "小明");
        String terminalid = child.terminal.terminalid;
        StepCommands steps = server.area(StepCommands.class);
        // Today has 1200 steps at 8:00 and 800 at 10:00, 2000 in all. Days 1 to 6 back add 1000 up
        // to 6000 steps at noon, so the week totals 2000 + 21000 = 23000.
        steps.addSteps(terminalid, at(0, 8), 1200);
        steps.addSteps(terminalid, at(0, 10), 800);
        for (int daysAgo = 1; daysAgo <= 6; daysAgo++) {
            steps.addSteps(terminalid, at(daysAgo, 12), 1000 * daysAgo);
        }
        // What MainService's login and the main screen leave behind.
        GlobalParams.ip = WatchServer.HOST;
        GlobalParams.ipUpdated = true;
        GlobalParams.userkey = child.user.userkey;
        GlobalParams.userid = child.user.userid;
        GlobalParams.widowWidth = 320;
        GlobalParams.dialogWidth = 290;
        // The terminal info is fetched from the server through the app's own query, so the screen
        // sees the child's stored height and weight, which are not set yet.
        GlobalParams.dict.put(terminalid, info(child));

        ActivityController<PedometerActivity> first = open(child);
        View today = page(first.get(), true), week = page(first.get(), false);
        waitFor(() -> "23000".equals(text(week, R.id.total_count_tv)) && "2000".equals(text(today, R.id.total_count_tv)));
        // The average is 23000 / 7 = 3285.7, shown as 3285, so the fraction is dropped rather than
        // rounded.
        assertEquals("3285", text(week, R.id.average_count_tv));
        // Child 8 of the chart is hour 8, which holds the 1200 steps taken at 8:00.
        assertEquals(1200, ((ChartItem) ((ChartLayout) today.findViewById(R.id.chart)).getChildAt(8)).getProgress());
        assertEquals("42.4", text(today, R.id.calorie_tv));

        // No height or weight yet: the dialog asks, 150 cm then 30 kg.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        run(100);
        // A picker cell is 7 dp, converted to pixels with the display density; 50 cells on the
        // height picker select 150 cm and 25 cells on the weight picker select 30 kg, as the saved
        // values below confirm.
        float cell = 7 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        dialog.findViewById(R.id.height_sv).scrollTo(0, Math.round(cell * 50));
        // The same right button moves from the height step to the weight step on its first touch
        // and saves on its second.
        touch(dialog.findViewById(R.id.right_btn));
        run(100);
        dialog.findViewById(R.id.weight_hsv).scrollTo(Math.round(cell * 25), 0);
        touch(dialog.findViewById(R.id.right_btn));
        // With height and weight set, calories change from 42.4 to 41.9 and the distance for the
        // 2000 steps reads 1.14.
        assertEquals("41.9", text(today, R.id.calorie_tv));
        assertEquals("1.14", text(today, R.id.distance_tv));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("资料保存成功", textOf(ShadowToast.getLatestToast().getView()));
        assertEquals(150, child.height);
        assertEquals(30, child.weight);
        // Pausing and resuming must not ask again, so only the one dialog has ever been shown.
        first.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        first.pause().stop().destroy();

        // The next login reads the saved values; with the network off the cached lists come back.
        GlobalParams.dict.put(terminalid, info(child));
        // With no active network, the second screen can only show the lists cached by the first.
        // The calorie figure of 41.9 shows the saved body data is used, and the dialog count stays
        // at one.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<PedometerActivity> second = open(child);
        run(100);
        assertEquals("2000", text(page(second.get(), true), R.id.total_count_tv));
        assertEquals("41.9", text(page(second.get(), true), R.id.calorie_tv));
        assertEquals("23000", text(page(second.get(), false), R.id.total_count_tv));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Moves the current time back by the given days and sets the hour, keeping the current minutes
     * and seconds.
     */
    private static Date at(int daysAgo, int hour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, -daysAgo);
        time.set(Calendar.HOUR_OF_DAY, hour);
        return time.getTime();
    }

    private static QueryUserTerminalInfoResult info(WatchServer.Binding b) {
        String reply = NetUtils.loadData(RuntimeEnvironment.getApplication(),
                new QueryUserTerminalInfoParams(b.user.userkey, new String[] {b.userterminalid}));
        List<QueryUserTerminalInfoResult> list = NetUtils.secondParse(
                new TypeToken<List<QueryUserTerminalInfoResult>>() {}.getType(), reply);
        return list.get(0);
    }

    private static ActivityController<PedometerActivity> open(WatchServer.Binding b) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PedometerActivity.class)
                .putExtra("terminalid", b.terminal.terminalid).putExtra("userterminalid", b.userterminalid);
        ActivityController<PedometerActivity> controller = Robolectric.buildActivity(PedometerActivity.class, intent).setup();
        run(100);
        return controller;
    }

    /** The page of today's hours (it shows calories), or the page of the seven days. */
    private static View page(PedometerActivity activity, boolean today) {
        ViewGroup pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The two pages are told apart by whether they contain a calorie_tv, which only
            // today's page has.
            if ((pager.getChildAt(i).findViewById(R.id.calorie_tv) != null) == today) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void touch(View button) {
        // A lone ACTION_UP at (0, 0) is sent with no ACTION_DOWN before it, and the dialog's
        // button acts on it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
