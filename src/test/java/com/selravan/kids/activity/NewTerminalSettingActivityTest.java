/*
 * Checks the watch-tools screen on a local WatchServer, first for the watch's owner and then for
 * another member bound to the same watch. As owner, the shut-down and SMS rows are shown, and
 * shut-down and search commands reach the server. Toggling SMS is kept in GlobalParams.configs and
 * is also fetched back from the server. The alarm and silence lists open with the terminal id.
 * Logging in again as the plain member hides the shut-down and SMS rows.
 */
package com.selravan.kids.activity;

import static com.selravan.kids.activity.ProfileLogin.lift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ProfileCommands;
import standin.Screens;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class NewTerminalSettingActivityTest {
    private WatchServer server;
    /**
     * Only the first binding is kept, since it is the owner and its terminal id is the one every
     * screen opens with.
     */
    private WatchServer.Binding owner;

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
        owner = server.bind("13800138000", "860000000000001", "小明");
        server.bind("13800138001", "860000000000001", "小明");
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTerminalSettingActivity.class)
                .putExtra("terminalid", owner.terminal.terminalid);
        return Robolectric.buildActivity(NewTerminalSettingActivity.class, intent).setup().get();
    }

    @Test
    public void watchToolsForTheOwnerAndAnotherMember() {
        ProfileLogin.login(server, "13800138000");
        Activity tools = open();
        CheckBox sms = tools.findViewById(R.id.sms_setting_cb);
        assertEquals(View.VISIBLE, tools.findViewById(R.id.shut_down_rl).getVisibility());
        assertEquals(View.VISIBLE, tools.findViewById(R.id.sms_rl).getVisibility());
        // The SMS state is read from this watch's config, so the test waits for that config to
        // arrive before checking that the box starts unchecked.
        waitFor(() -> GlobalParams.configs.containsKey(owner.terminal.terminalid));
        assertFalse(sms.isChecked());

        tools.findViewById(R.id.shut_down_rl).performClick();
        lift(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        ProfileCommands profile = server.area(ProfileCommands.class);
        waitFor(() -> profile.shutdowns.contains(owner.terminal.terminalid));

        sms.performClick();
        waitFor(sms::isChecked);
        assertEquals(1, owner.terminal.smsopen);
        // A freshly opened screen shows SMS on at once, from the config cached by the toggle.
        // After the cache is cleared, the next screen turns checked only once it has fetched the
        // config from the server.
        assertTrue(((CheckBox) open().findViewById(R.id.sms_setting_cb)).isChecked());
        GlobalParams.configs.clear();
        CheckBox fromServer = open().findViewById(R.id.sms_setting_cb);
        waitFor(fromServer::isChecked);

        tools.findViewById(R.id.search_terminal_rl).performClick();
        waitFor(() -> profile.searches.contains(owner.terminal.terminalid));
        tools.findViewById(R.id.alarm_list_rl).performClick();
        Intent alarms = shadowOf(tools).getNextStartedActivity();
        assertEquals(AlarmListActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals(owner.terminal.terminalid, alarms.getStringExtra("terminalid"));
        tools.findViewById(R.id.silence_list_rl).performClick();
        Intent silences = shadowOf(tools).getNextStartedActivity();
        assertEquals(SilenceActivity.class.getName(), silences.getComponent().getClassName());
        assertEquals(owner.terminal.terminalid, silences.getStringExtra("terminalid"));

        // Logging in as the second phone shows the same watch to a plain member, whose screen
        // hides the owner-only rows.
        ProfileLogin.login(server, "13800138001");
        Activity member = open();
        assertEquals(View.GONE, member.findViewById(R.id.shut_down_rl).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.sms_rl).getVisibility());
    }
}
