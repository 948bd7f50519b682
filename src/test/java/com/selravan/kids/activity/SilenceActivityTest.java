package com.selravan.kids.activity;

import static com.selravan.kids.activity.AlarmListActivityTest.drag;
import static com.selravan.kids.activity.AlarmListActivityTest.row;
import static com.selravan.kids.activity.AlarmListActivityTest.rows;
import static com.selravan.kids.activity.AlarmListActivityTest.text;
import static com.selravan.kids.activity.AlarmListActivityTest.toast;
import static com.selravan.kids.activity.AlarmListActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.textOf;
import static standin.Screens.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.AlarmCommands;
import standin.Screens;
import standin.WatchServer;

/** Job 26: a watch's silence periods from 手表工具 (NewTerminalSettingActivity opens the list with `terminalid`). */
@RunWith(RobolectricTestRunner.class)
public class SilenceActivityTest {
    private WatchServer server;
    private AlarmCommands area;
    private String terminalid;

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
        WatchServer.Binding binding = server.bind("13800138007", "860000000000072", "小红");
        area = server.area(AlarmCommands.class);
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
    public void addSwitchEditAndDeleteSilencePeriods() throws Exception {
        // Seeds one open period whose week value 65 the list shows as 周末 (weekend).
        area.addSilence(terminalid, "13:00", "14:00", 1, 65);
        SilenceActivity list = open(1);
        // The row's text runs time span, days and switch state together.
        assertEquals("13:00 - 14:00周末已开启", textOf(row(list, 0)));

        // add one: 09:00 - 11:30, Sunday to Friday
        list.findViewById(R.id.title_bar_right_iv).performClick();
        SilenceSettingActivity setting = setting(list);
        // The wheel moves are relative to the editor's starting values; together with ticking
        // Sunday they give 09:00 - 11:30 on Sunday to Friday.
        drag(setting.findViewById(R.id.wheelView_changeHour), 1);
        drag(setting.findViewById(R.id.wheelView_changeHour2), -1);
        drag(setting.findViewById(R.id.wheelView_changeMinute2), 30);
        setting.findViewById(R.id.checkbox_sunday).performClick();
        saveAndReturn(list, setting, "添加成功");
        // The counter shows the slots left out of five: two periods leave 3.
        waitFor(() -> "3".equals(text(list, R.id.alarm_count_tv)) && rows(list) == 2);
        assertEquals("09:00 - 11:30日、一、二、三、四、五已开启", textOf(row(list, 1)));

        // switch it off
        row(list, 1).findViewById(R.id.alarm_checkbox_switch).performClick();
        // The switch changes the period on the server without opening the editor; index 1 is the
        // period just added.
        waitFor(() -> area.silences(terminalid).get(1).optInt("isopen") == 0);
        assertEquals("已关闭", text(row(list, 1), R.id.alarm_textview_switchstate));

        // edit its start
        ListView listView = list.findViewById(R.id.alarm_listview);
        // Item positions run one ahead of row indices, so row 1 is clicked at position 2.
        listView.performItemClick(row(list, 1), 2, 0);
        setting = setting(list);
        drag(setting.findViewById(R.id.wheelView_changeMinute), 15);
        saveAndReturn(list, setting, "修改成功");
        JSONObject edited = area.silences(terminalid).get(1);
        // Only the start minute moved: the period stays off (0) and keeps week 63, the
        // Sunday-to-Friday set chosen when it was added.
        assertEquals("09:15 11:30 0 63", edited.getString("begintime") + " " + edited.getString("endtime")
                + " " + edited.getInt("isopen") + " " + edited.getInt("week"));

        // a long press deletes the first
        waitFor(() -> rows(list) == 2 && "09:15 - 11:30".equals(text(row(list, 1), R.id.alarm_textview_time)));
        listView.getOnItemLongClickListener().onItemLongClick(listView, row(list, 0), 1, 0);
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        // One period left leaves 4 free slots.
        waitFor(() -> "4".equals(text(list, R.id.alarm_count_tv)) && rows(list) == 1);
        assertEquals("删除成功", toast());
        // The remaining period, now first on the server, is the edited one.
        assertEquals("09:15", area.silences(terminalid).get(0).getString("begintime"));
    }

    @Test
    public void endBeforeStartIsRefusedAndFiveAtMost() throws Exception {
        // Five periods, 10:00 - 10:30 through 14:00 - 14:30, each with week 62, fill every slot.
        for (int i = 0; i < 5; i++) {
            area.addSilence(terminalid, "1" + i + ":00", "1" + i + ":30", 1, 62);
        }
        SilenceActivity list = open(5);
        // With five periods the add button is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, list.findViewById(R.id.title_bar_right_iv).getVisibility());

        ListView listView = list.findViewById(R.id.alarm_listview);
        // Row 0 sits at position 1.
        listView.performItemClick(row(list, 0), 1, 0);
        SilenceSettingActivity setting = setting(list);
        drag(setting.findViewById(R.id.wheelView_changeHour2), -1); // 09:30, before 10:00
        setting.findViewById(R.id.save_btn).performClick();
        assertEquals("结束时间必须大于开始时间", toast());
        assertFalse(setting.isFinishing());
        // Nothing was sent for the refused save: the last request the server saw is still
        // querysilence, not an update.
        synchronized (server) {
            assertEquals("querysilence", server.requests.get(server.requests.size() - 1).getString("cmd"));
        }
        // The server's first period keeps its 10:30 end.
        assertEquals("10:30", area.silences(terminalid).get(0).getString("endtime"));
    }

    /**
     * Waits until the counter reads 5 - count, the adapter holds count + 1 items and at least one
     * row view exists; for count 1 that is "4" and 2 items.
     */
    private SilenceActivity open(int count) {
        SilenceActivity list = Robolectric.buildActivity(SilenceActivity.class,
                new Intent().putExtra("terminalid", terminalid)).setup().get();
        ListView listView = list.findViewById(R.id.alarm_listview);
        waitFor(() -> String.valueOf(5 - count).equals(text(list, R.id.alarm_count_tv))
                && listView.getAdapter().getCount() == count + 1 && rows(list) > 0);
        return list;
    }

    private static SilenceSettingActivity setting(SilenceActivity list) {
        // peek leaves the intent queued, so saveAndReturn can take it later with
        // getNextStartedActivityForResult; the list uses request code 1 both to add and to edit.
        IntentForResult started = shadowOf(list).peekNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // Robolectric does not start the requested activity, so the editor is built here from the
        // list's intent.
        return Robolectric.buildActivity(SilenceSettingActivity.class, started.intent).setup().get();
    }

    private static void saveAndReturn(SilenceActivity list, SilenceSettingActivity setting, String toast) {
        setting.findViewById(R.id.save_btn).performClick();
        // The toast is read only after the editor has finished, so it is the toast of this save.
        waitFor(setting::isFinishing);
        assertEquals(toast, toast());
        // Result code 99 is what the editor sets after a save; it is handed to the list together
        // with the editor's start intent, which leads to the reload the callers wait for.
        assertEquals(99, shadowOf(setting).getResultCode());
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 99, null);
    }
}
